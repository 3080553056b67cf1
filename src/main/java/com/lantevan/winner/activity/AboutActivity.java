/*
 * Shows an About screen: a toolbar whose up button finishes the activity, a fixed version label,
 * and an agreement row that opens a web page through a view intent, with every view fetched
 * through findCachedView.
 */
package com.lantevan.winner.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.util.ui.statusbar.ViewHelper;

import com.tapapk.puffer.R;

import java.util.HashMap;

public final class AboutActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ViewHelper.setupStatusBar(this);
        Toolbar toolbar = (Toolbar) findCachedView(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);
        ((Toolbar) findCachedView(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AboutActivity.this.finish();
            }
        });

        TextView version = (TextView) findCachedView(R.id.version);
        // The version text is a literal, not read from the package info.
        version.setText("1.0");

        ((LinearLayout) findCachedView(R.id.agreement)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent();
                // A view intent with an http URI lets the system choose a browser to open the
                // agreement page.
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse("http://www.shop.example/agreement.html"));
                AboutActivity.this.startActivity(intent);
            }
        });
    }

    public HashMap viewCache;

    /**
     * Lazily creates the cache, then returns the cached view for the id or looks it up with
     * findViewById and stores it. A lookup that finds nothing stores null, and because get returns
     * null for that too, the id is searched again on the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = AboutActivity.this.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }
}
