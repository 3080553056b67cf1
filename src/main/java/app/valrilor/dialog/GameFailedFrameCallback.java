/*
 * Kotlin function object built around one GameFailedDialog and called with the loaded ad loader.
 * On each call it finds the container in that dialog's root view and hands it to the loader.
 */
package app.valrilor.dialog;

import android.widget.FrameLayout;

import com.tapapk.puffer.R;

import app.ads.model.StubAdLoader;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Ad callback for the game-failed dialog. It passes the dialog's frameLayout container to
 * showAd, and a null loader does nothing.
 */
public final class GameFailedFrameCallback extends Lambda<Unit> implements Function1<StubAdLoader, Unit> {
    @Override
    public Unit invoke(StubAdLoader stubAdLoader) {
        if (stubAdLoader != null) {
            FrameLayout frameLayout = this.dialog.rootView.findViewById(R.id.frameLayout);
            stubAdLoader.showAd(frameLayout);
        }
        return Unit.INSTANCE;
    }

    public GameFailedFrameCallback(GameFailedDialog gameFailedDialog) {
        // Arity 1 matches Function1.
        super(1);
        this.dialog = gameFailedDialog;
    }

    public final GameFailedDialog dialog;
}
