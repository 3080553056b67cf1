/*
 * Runs a bundled HTML game in a WebView with JavaScript on and a ValriLorJsBridge exposed to the
 * page under the name android. Leaving goes through showExitDialog, which the Back key opens here
 * and which outside callers reach through the static showExitDialogFor; the toolbar's navigation
 * click goes to GameClickListener.
 */
package com.lantevan.winner.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.bridge.ValriLorJsBridge;
import app.listener.GameClickListener;
import app.listener.WebPageClient;
import com.util.ui.statusbar.ViewHelper;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.tapapk.puffer.R;

import java.util.HashMap;

public final class GameActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        ViewHelper.setupStatusBar(this);
        // The status bar is set up first and then coloured white.
        ViewHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white));
        ((Toolbar) findCachedView(R.id.toolbar)).setNavigationOnClickListener(new GameClickListener(this));
        ((WebView) findCachedView(R.id.webView)).getSettings().setJavaScriptEnabled(true);
        ((WebView) findCachedView(R.id.webView)).addJavascriptInterface(new ValriLorJsBridge(this), "android");
        ((WebView) findCachedView(R.id.webView)).loadUrl("file:////android_asset/game/play.html");
        ((WebView) findCachedView(R.id.webView)).setWebViewClient(new WebPageClient());

    }


    /**
     * Builds a Material dialog whose positive button finishes the activity; the negative button
     * has no listener, so it only dismisses the dialog and the game stays open.
     */
    public final void showExitDialog() {
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(this, R.style.ThemeOverlay_Catalog_MaterialAlertDialog_FilledButton);
        DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                GameActivity.this.finish();
            }
        };
        builder.setPositiveButton("确定", confirmListener);
        builder.setNegativeButton("取消", null);
        builder.setMessage("确定要退出吗？");
        builder.setTitle("金币已经消耗");

        builder.show();
    }


    /**
     * Static entry point that opens the exit dialog on the given activity.
     */
    public static final void showExitDialogFor(GameActivity activity) {
        activity.showExitDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Back is not passed to super, so it opens the exit dialog
        // instead of leaving directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            handled = false;
        } else {
            // Every key other than Back keeps the default handling and its result.
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }


    public HashMap viewCache;

    /**
     * Lazily creates the cache; a miss calls findViewById and stores the result under the id.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = GameActivity.this.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }
}
