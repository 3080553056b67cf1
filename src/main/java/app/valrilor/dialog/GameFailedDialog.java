/*
 * Material dialog builder that inflates dialog_game once and exposes that view and the activity to
 * callers such as GameFailedFrameCallback.
 */
package app.valrilor.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.tapapk.puffer.R;

/**
 * Builder holding the inflated dialog_game view and its activity. The dialog field is not set by
 * this constructor.
 */
public final class GameFailedDialog extends MaterialAlertDialogBuilder {
    public GameFailedDialog(final Activity activity) {
        // Theme overlay 0 means no override, so the dialog uses the activity's theme.
        super(activity, 0);
        // Inflated with the builder's themed context and no parent.
        this.rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_game, null, false);
        this.activity = activity;
    }

    public AlertDialog dialog;
    public final View rootView;
    public final Activity activity;
}
