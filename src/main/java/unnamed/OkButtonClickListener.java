/*
 * Dismisses the dialog held by the given LotteryDoneDialog when the clicked view fires. The stored
 * kind is never read, so both kinds behave the same.
 */
package unnamed;

import android.view.View;

import app.valrilor.dialog.LotteryDoneDialog;

/**
 * OK button of the lottery-done dialog: closes it. kind is 0 for a coin prize and 1 for a miss;
 * both just close the dialog, whose dialog field must already be set.
 */
public final class OkButtonClickListener implements View.OnClickListener {
    public OkButtonClickListener(int kind, LotteryDoneDialog dialog) {
        this.kind = kind;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        // Goes through the static accessor with the stored owner; the clicked view and kind play
        // no part.
        LotteryDoneDialog.getDialog(this.dialog).dismiss();
    }

    public final int kind;
    public final LotteryDoneDialog dialog;
}
