/*
 * Asks the user to confirm giving up the reward shown by a LotteryDoneDialog. Confirming dismisses
 * that dialog, and the other choice only closes the prompt.
 */
package app.valrilor.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.tapapk.puffer.R;

public final class GiveUpClickListener implements View.OnClickListener {
    public GiveUpClickListener(LotteryDoneDialog lotteryDoneDialog) {
        this.dialog = lotteryDoneDialog;
    }

    public void onClick(View view) {
        Context context = this.dialog.getContext();
        // The prompt uses its own filled-button theme overlay, while the builders here pass 0 to
        // keep the default theme.
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(context, R.style.ThemeOverlay_Catalog_MaterialAlertDialog_FilledButton);
        builder.setTitle("确定要放弃领取倍卡？");
        // A null listener still lets the button close the prompt, and the lottery dialog behind it
        // stays open.
        builder.setPositiveButton("我要领取", null);
        DialogInterface.OnClickListener giveUpListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // The prompt closes itself on its own; this call also closes the lottery dialog,
                // which needs that dialog's field to be set.
                LotteryDoneDialog.getDialog(dialog).dismiss();
            }
        };
        builder.setNegativeButton("我不要了", giveUpListener);
        builder.show();
    }

    public final LotteryDoneDialog dialog;
}
