/*
 * Failure handler for the game data request. It rejects a null exception, prints the trace, and
 * reports (false, null) to the wrapped two-argument callback.
 */
package app.http;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * 请求失败回调
 */
public final class GameDataErrorCallback extends Lambda<Unit> implements Function1<Exception, Unit> {

    public final Function2 callback;

    public GameDataErrorCallback(Function2 callback) {
        super(1);
        this.callback = callback;
    }

    @Override
    public Unit invoke(Exception exception) {
        Exception it = exception;
        if (it == null) {
            // checkNotNullParameter throws on null, so the throw null that follows is never
            // reached.
            Intrinsics.checkNotNullParameter(it, "it");
            throw null;
        }
        it.printStackTrace();
        callback.invoke(false, null);
        return Unit.INSTANCE;
    }
}
