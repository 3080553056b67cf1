/*
 * Handles the get-ticket dialog's start button. It shows a loading label, disables the button and
 * waits for the ad keyed "001". When the wait ends, TicketCallback shows the ad in the owner's
 * activity if a loader arrived, and then dismisses the owner's dialog.
 */
package app.valrilor.dialog;

import android.view.View;
import android.widget.Button;

import com.tapapk.puffer.R;

import ad.manager.AdManager;
import app.ads.model.StubAdLoader;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class StartButtonClickListener implements View.OnClickListener {

    public StartButtonClickListener(GetTicketDialog owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        Button startButton = this.owner.rootView.findViewById(R.id.startButton);
        startButton.setText("正在获取视频");
        Button disabledStartButton = this.owner.rootView.findViewById(R.id.startButton);
        // Disabling the button stops repeat clicks while the ad is awaited.
        disabledStartButton.setEnabled(false);
        if (AdManager.instance == null) {
            AdManager.instance = new AdManager();
        }
        AdManager adManager = AdManager.instance;
        if (adManager != null) {
            adManager.awaitAd("001", new TicketCallback());
        }
    }

    public final class TicketCallback extends Lambda<Unit> implements Function1<StubAdLoader, Unit> {
        public TicketCallback() {
            super(1);
        }

        @Override
        public Unit invoke(StubAdLoader stubAdLoader) {
            if (stubAdLoader != null) {
                stubAdLoader.showAd(owner.activity);
            }
            // Dismissal happens whether or not a loader arrived, and it needs owner.dialog to be
            // set already.
            owner.dialog.dismiss();
            return Unit.INSTANCE;
        }
    }

    public final GetTicketDialog owner;
}
