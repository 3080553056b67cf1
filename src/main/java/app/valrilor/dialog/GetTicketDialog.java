/*
 * Dialog builder that inflates the get-ticket layout once and keeps it alongside the activity.
 * Listeners find their buttons in rootView and later dismiss the built dialog through the dialog
 * field.
 */
package app.valrilor.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.tapapk.puffer.R;

public final class GetTicketDialog extends MaterialAlertDialogBuilder {
    public GetTicketDialog(Activity activity) {
        super(activity, 0);
        this.rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_get_ticket_layout, null, false);
        this.activity = activity;
    }

    /**
     * Must be filled in by whoever builds and shows the dialog, because DismissClickListener and
     * StartButtonClickListener's callback dismiss it through this field.
     */
    public AlertDialog dialog;
    public final View rootView;
    public final Activity activity;
}
