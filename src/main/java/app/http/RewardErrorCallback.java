/*
 * Failure handler for the reward request. It rejects a null exception, prints the trace, and
 * reports (false, -1, 0) to the wrapped three-argument callback, the same values RewardCallback
 * uses for failure.
 */
package app.http;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * 请求失败回调
 */
public final class RewardErrorCallback extends Lambda<Unit> implements Function1<Exception, Unit> {

    public final Function3 callback;

    public RewardErrorCallback(Function3 callback) {
        super(1);
        this.callback = callback;
    }

    @Override
    public Unit invoke(Exception exception) {
        Exception it = exception;
        if (it == null) {
            // checkNotNullParameter throws on null, so the throw null after it is never reached.
            Intrinsics.checkNotNullParameter(it, "it");
            throw null;
        }
        it.printStackTrace();
        callback.invoke(false, -1, 0);
        return Unit.INSTANCE;
    }
}
