/*
 * Click listener that dismisses the AlertDialog stored in a GetTicketDialog, so that dialog field
 * must already be set when a click arrives.
 */
package app.valrilor.dialog;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public DismissClickListener(GetTicketDialog getTicketDialog) {
        this.dialog = getTicketDialog;
    }
    public void onClick(View view) {
        this.dialog.dialog.dismiss();
    }

    public final GetTicketDialog dialog;
}
