/*
 * Failure handler for boolean requests. It rejects a null exception, prints the trace, and reports
 * false to the wrapped one-argument callback.
 */
package app.http;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * 请求失败回调
 */
public final class BooleanErrorCallback extends Lambda<Unit> implements Function1<Exception, Unit> {

    public final Function1 callback;

    public BooleanErrorCallback(Function1 callback) {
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
        callback.invoke(false);
        return Unit.INSTANCE;
    }
}
