/*
 * Dialog builder for the lottery-done screen that inflates its layout and keeps the activity. The
 * built AlertDialog is reached through getDialog by the listeners that dismiss it.
 */
package app.valrilor.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.tapapk.puffer.R;

public final class LotteryDoneDialog extends MaterialAlertDialogBuilder {
    public LotteryDoneDialog(final Activity activity) {
        super(activity, 0);
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_lottery_done_layout, null, false);
        this.activity = activity;
    }

    /**
     * Static accessor for the dialog field; it returns null until the builder's caller stores the
     * built dialog there.
     */
    public static final AlertDialog getDialog(LotteryDoneDialog lotteryDoneDialog) {
        return lotteryDoneDialog.dialog;
    }

    public AlertDialog dialog;
    public final View rootView;
    public final Activity activity;
}
