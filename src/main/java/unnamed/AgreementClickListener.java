package unnamed;

import android.content.DialogInterface;

import com.lantevan.winner.activity.LaunchActivity;

/**
 * Buttons of the agreement dialog: 1 agrees and closes the dialog, 0 disagrees and leaves the app.
 */
public final class AgreementClickListener implements DialogInterface.OnClickListener {
    public final int which;
    public final LaunchActivity activity;

    public AgreementClickListener(int which, LaunchActivity activity) {
        this.which = which;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int button) {
        if (which == 1) {
            dialog.dismiss();
        } else {
            activity.finish();
        }
    }
}
