package app.valrilor.dialog;

import android.widget.FrameLayout;

import com.tapapk.puffer.R;

import app.ads.model.StubAdLoader;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Ad callback for the lottery-done dialog's frameLayout container. It works like
 * GameFailedFrameCallback, and a null loader is a no-op.
 */
public final class LotteryFrameCallback extends Lambda<Unit> implements Function1<StubAdLoader, Unit> {
    @Override
    public Unit invoke(StubAdLoader stubAdLoader) {
        if (stubAdLoader != null) {
            FrameLayout frameLayout = dialog.rootView.findViewById(R.id.frameLayout);
            stubAdLoader.showAd(frameLayout);
        }
        return Unit.INSTANCE;
    }

    public LotteryFrameCallback(LotteryDoneDialog lotteryDoneDialog) {
        super(1);
        this.dialog = lotteryDoneDialog;
    }

    public final LotteryDoneDialog dialog;
}
