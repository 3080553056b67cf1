/*
 * Routes a click to one of two actions by the kind fixed at construction, both working on the
 * LuckPanDialog passed in. The reward-video path creates the shared AdManager on first use, starts
 * the load with the wheel dialog's extraParams, then builds the get-ticket dialog around that
 * dialog's activity.
 */
package app.account;

import android.view.View;

import ad.manager.AdManager;
import app.valrilor.dialog.DismissClickListener;
import app.valrilor.dialog.GetTicketDialog;
import app.valrilor.dialog.LuckPanDialog;
import app.valrilor.dialog.StartButtonClickListener;

import com.tapapk.puffer.R;

/**
 * Buttons of the wheel dialog. kind 0 (close) dismisses the wheel dialog; kind 1 (获取转盘卷) opens
 * the get-ticket dialog, whose start button waits for the reward video and whose close button
 * dismisses it.
 */
public final class ButtonClickListener implements View.OnClickListener {
    /**
     * kind must be 0 or 1; any other value makes onClick throw.
     */
    public ButtonClickListener(int kind, LuckPanDialog dialog) {
        this.kind = kind;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.dialog.dialog.dismiss();
                return;
            case 1:
                // The reward video 001 reports to the wheel dialog, which updates its ticket count
                // and start button on a verified reward.
                if (AdManager.instance == null) {
                    AdManager.instance = new AdManager();
                }
                AdManager.instance.loadAdWithListener("001", this.dialog.extraParams, this.dialog);
                // A new get-ticket dialog is built on each click, and each click also starts a new
                // load.
                GetTicketDialog getTicketDialog = new GetTicketDialog(this.dialog.activity);
                // Set before any click, since both listeners dismiss this field.
                getTicketDialog.dialog = getTicketDialog.create();
                getTicketDialog.rootView.findViewById(R.id.startButton).setOnClickListener(new StartButtonClickListener(getTicketDialog));
                getTicketDialog.rootView.findViewById(R.id.closeBtn).setOnClickListener(new DismissClickListener(getTicketDialog));
                // The view is set only after both buttons are wired, and show() comes last, once
                // the dialog holds its view.
                getTicketDialog.dialog.setView(getTicketDialog.rootView);
                getTicketDialog.dialog.show();
                return;
            default:
                throw null;
        }
    }

    public final int kind;
    public final LuckPanDialog dialog;
}
