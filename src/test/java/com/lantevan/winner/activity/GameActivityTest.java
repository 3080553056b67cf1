/*
 * Covers two ways out of GameActivity. The first reads the game page's URL and the JavaScript
 * interface registered as android, feeds data through PrizeMessage.message, and calls finish the
 * way the page would. It then leaves through the failure dialog's OK button. The second presses
 * Back and then the toolbar's navigation button; each must show a confirm dialog, and only its
 * positive button ends the activity.
 */
package com.lantevan.winner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.bridge.ValriLorJsBridge;
import app.prize.data.PrizeMessage;

import com.tapapk.puffer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The game page with its `android` bridge, the failure dialog and the exit question. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    /**
     * Each test builds a fresh activity through setup, which runs onCreate, onStart and onResume.
     */
    private GameActivity start() {
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    @Test
    public void pageAndBridgeGiveDataAndFailureDialogLeaves() {
        GameActivity activity = start();
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals("file:////android_asset/game/play.html", shadowOf(webView).getLastLoadedUrl());
        ValriLorJsBridge bridge = (ValriLorJsBridge) shadowOf(webView).getJavascriptInterface("android");
        // getData is expected to return whatever string PrizeMessage.message holds at call time.
        PrizeMessage.message = "{\"id\":7}";
        assertEquals("{\"id\":7}", bridge.getData());
        bridge.finish();
        // Idling runs anything the bridge call queued on the main thread before the dialog is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("很遗憾失败了，下次再接再厉", ((TextView) dialog.findViewById(R.id.logo_title)).getText().toString());
        dialog.findViewById(R.id.okBtn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAndToolbarAskBeforeLeaving() {
        GameActivity activity = start();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要退出吗？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button must close only the dialog and leave the activity running.
        assertFalse(activity.isFinishing());
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar's navigation icon is an ImageButton child, so clicking every ImageButton
        // presses it without needing its id.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
