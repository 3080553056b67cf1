/*
 * Picks the agreement outcome from the choice stored at construction and ignores the button index
 * Android passes, so each dialog button needs its own instance.
 */
package unnamed;

import android.content.DialogInterface;

import com.lantevan.winner.activity.LaunchActivity;

/**
 * Buttons of the agreement dialog: 1 agrees and closes the dialog, 0 disagrees and leaves the app.
 */
public final class AgreementClickListener implements DialogInterface.OnClickListener {
    public final int choice;
    public final LaunchActivity activity;

    public AgreementClickListener(int choice, LaunchActivity activity) {
        this.choice = choice;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int button) {
        // Any value other than 1, not only 0, takes the finish branch.
        if (choice == 1) {
            dialog.dismiss();
        } else {
            activity.finish();
        }
    }
}
