/*
 * Gives page JavaScript two entry points. finish shows a failure dialog on the UI thread that
 * cannot be cancelled, and getData returns the shared PrizeMessage string. finish creates the
 * AdManager singleton if needed and requests an ad for the dialog before filling in the dialog's
 * title and OK button.
 */
package app.bridge;

import android.app.Activity;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import app.prize.data.PrizeMessage;
import app.valrilor.dialog.CloseClickListener;
import app.valrilor.dialog.GameFailedFrameCallback;
import app.valrilor.dialog.GameFailedDialog;
import ad.manager.AdManager;

import com.tapapk.puffer.R;

import androidx.appcompat.app.AlertDialog;

/**
 * 供网页调用的接口
 */
public final class ValriLorJsBridge {

    public final Activity activity;

    public ValriLorJsBridge(Activity activity) {
        this.activity = activity;
    }

    /**
     * 在界面线程弹出失败提示框
     */
    @JavascriptInterface
    public final void finish() {
        // WebView calls JavascriptInterface methods off the main thread, so all dialog work is
        // posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameFailedDialog dialog = new GameFailedDialog(activity);
                // The built AlertDialog is stored on the wrapper first, because later steps read
                // it back through dialog.dialog.
                dialog.dialog = dialog.create();
                // Creates the shared AdManager on first use.
                if (AdManager.instance == null) {
                    AdManager.instance = new AdManager();
                }
                AdManager adManager = AdManager.instance;
                if (adManager != null) {
                    // The ad request carries the key "007", and its callback holds the dialog
                    // wrapper.
                    adManager.awaitAd("007", new GameFailedFrameCallback(dialog));
                }
                TextView title = dialog.rootView.findViewById(R.id.logo_title);
                title.setText("很遗憾失败了，下次再接再厉");
                dialog.rootView.findViewById(R.id.okBtn).setOnClickListener(new CloseClickListener(dialog));
                AlertDialog alertDialog = dialog.dialog;
                // Back presses and outside taps cannot dismiss the dialog; only the OK button
                // listener set above closes it.
                alertDialog.setCancelable(false);
                Window window = alertDialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawableResource(R.drawable.background_dialog_transparent);
                }
                // The inflated root view becomes the dialog content, which is why the title and
                // button were looked up on it first.
                alertDialog.setView(dialog.rootView);
                alertDialog.show();
            }
        });
    }

    @JavascriptInterface
    public final String getData() {
        // Returns the current shared value, which other code may replace at any time.
        return PrizeMessage.message;
    }
}
