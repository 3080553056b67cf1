/*
 * Builds a non-cancelable loading dialog around one inflated layout and sets its message text on
 * each call. Every showMessage call creates a fresh AlertDialog, and the same view is moved into
 * it.
 */
package app.valrilor.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.tapapk.puffer.R;

public final class LoadingDialog extends MaterialAlertDialogBuilder {

    /**
     * Returns the new dialog without showing it, so the caller must call show(); the previous
     * dialog in this.dialog is replaced, not dismissed.
     */
    public final AlertDialog showMessage(String message) {
        // create dialog
        this.dialog = create();
        // set message title
        TextView title = this.rootView.findViewById(R.id.logo_title);
        title.setText(message);
        // set cancelable

        this.dialog.setCancelable(false);
        // set background
        Window window = this.dialog.getWindow();
        // getWindow() can return null, so the transparent background is applied only when a window
        // exists.
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.background_dialog_transparent);
        }
        // The one content view leaves an earlier dialog from this builder before joining this one.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        this.dialog.setView(rootView);
        return this.dialog;
    }

    public LoadingDialog(Context context) {
        super(context, 0);
        // Inflated without a parent, so the root can be attached to whichever dialog showMessage
        // creates next.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_loading_layout, null, false);
    }

    public AlertDialog dialog;
    public final View rootView;
}
