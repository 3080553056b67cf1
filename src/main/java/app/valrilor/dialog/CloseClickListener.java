/*
 * Click listener that finishes the activity held by a GameFailedDialog, which closes the whole
 * screen and not just one dialog.
 */
package app.valrilor.dialog;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
    public void onClick(View view) {
        this.dialog.activity.finish();
    }

    public CloseClickListener(GameFailedDialog dialog) {
        this.dialog = dialog;
    }

    public final GameFailedDialog dialog;
}
