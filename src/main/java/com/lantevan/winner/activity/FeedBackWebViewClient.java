/*
 * Loads every requested URL in the same WebView and returns true, so no link is handed off to
 * another app.
 */
package com.lantevan.winner.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class FeedBackWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;

    }

}
