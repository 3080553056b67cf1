/*
 * Loads every requested link in the same WebView and returns true to mark the navigation as
 * handled.
 */
package app.listener;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class WebPageClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
