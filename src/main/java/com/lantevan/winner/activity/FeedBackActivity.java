/*
 * Shows a feedback web page in a WebView under a toolbar whose up button finishes the activity.
 * JavaScript and DOM storage are turned on before the page loads, and FeedBackWebViewClient keeps
 * followed links inside the same WebView.
 */
package com.lantevan.winner.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.util.ui.statusbar.ViewHelper;

import com.tapapk.puffer.R;

import java.util.HashMap;

public final class FeedBackActivity extends BaseActivity {
    /**
     * Each WebView call goes through findCachedView, so findViewById runs only for the first of
     * them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        Toolbar toolbar = (Toolbar) findCachedView(R.id.toolbar);
        setSupportActionBar(toolbar);
        ViewHelper.setupStatusBar(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);
        ((Toolbar) findCachedView(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FeedBackActivity.this.finish();
            }
        });
        ((WebView) findCachedView(R.id.webView)).getSettings().setJavaScriptEnabled(true);
        ((WebView) findCachedView(R.id.webView)).getSettings().setDomStorageEnabled(true);
        ((WebView) findCachedView(R.id.webView)).loadUrl("https://support.qq.com/product/YOUR_PRODUCT_ID");
        ((WebView) findCachedView(R.id.webView)).setWebViewClient(new FeedBackWebViewClient());
    }

    public HashMap viewCache;

    /**
     * Lazily creates the cache and stores each findViewById result under its id.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = FeedBackActivity.this.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }
}
