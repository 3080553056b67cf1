package app.valrilor.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.wechat.login.ThemeStyles;

/**
 * Shows a confirmation before the card is given up, instead of closing the lottery-done dialog
 * straight away.
 */
public final class GiveUpClickListener implements View.OnClickListener {
    public GiveUpClickListener(LotteryDoneDialog lotteryDoneDialog) {
        this.dialog = lotteryDoneDialog;
    }

    public void onClick(View view) {
        Context context = this.dialog.P.mContext;
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(context, ThemeStyles.ThemeOverlay_Catalog_MaterialAlertDialog_FilledButton);
        AlertController.AlertParams params = builder.P;
        params.f = "确定要放弃领取倍卡？";
        params.i = "我要领取";
        params.j = null;
        // Choosing to give up dismisses the lottery-done dialog too. Its dialog field must already
        // be set.
        DialogInterface.OnClickListener giveUpListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                LotteryDoneDialog.getDialog(dialog).dismiss();
            }
        };
        AlertController.AlertParams params2 = builder.P;
        params2.k = "我不要了";
        params2.l = giveUpListener;
        builder.d();
    }

    public final LotteryDoneDialog dialog;
}
