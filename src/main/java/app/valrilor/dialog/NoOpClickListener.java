/*
 * Click listener whose onClick does nothing; INSTANCE is a shared instance that callers can reuse.
 */
package app.valrilor.dialog;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public final static app.valrilor.dialog.NoOpClickListener INSTANCE = new NoOpClickListener();

    public void onClick(View view) {
    }
}
