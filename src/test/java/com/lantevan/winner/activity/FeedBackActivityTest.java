/*
 * Builds FeedBackActivity and checks that its WebView first loads the support page. It then checks
 * that the WebViewClient answers true for a link under that page and loads the link itself,
 * keeping it inside the same WebView.
 */
package com.lantevan.winner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.tapapk.puffer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The support page in a WebView whose links stay inside it. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @Test
    public void supportPageLoadsAndLinksStayInside() {
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals("https://support.qq.com/product/YOUR_PRODUCT_ID", shadowOf(webView).getLastLoadedUrl());
        String link = "https://support.qq.com/product/YOUR_PRODUCT_ID/post/1";
        // Calling shouldOverrideUrlLoading directly imitates a tap on the link inside the page.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
        assertEquals(link, shadowOf(webView).getLastLoadedUrl());
    }
}
