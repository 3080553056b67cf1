/*
 * When the attached view is clicked, opens the exit dialog of the given GameActivity through its
 * static helper method.
 */
package app.listener;

import android.view.View;

import com.lantevan.winner.activity.GameActivity;

public final class GameClickListener implements View.OnClickListener {
    public final GameActivity activity;

    public GameClickListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        GameActivity.showExitDialogFor(this.activity);
    }
}
