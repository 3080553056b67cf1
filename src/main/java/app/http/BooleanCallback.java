/*
 * Reduces an HTTP reply to one boolean for the wrapped one-argument callback. Status 200 with JSON
 * code 0 forwards the data field's boolean. Every other outcome, including a parse exception,
 * forwards false, so callers cannot tell a server "false" apart from an error.
 */
package app.http;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * 请求成功回调
 */
public final class BooleanCallback extends Lambda<Unit> implements Function2<Integer, String, Unit> {

    public final Function1 callback;

    public BooleanCallback(Function1 callback) {
        super(2);
        this.callback = callback;
    }

    @Override
    public Unit invoke(Integer status, String response) {
        String body = response;
        // A null body throws through Kotlin's parameter check before any callback happens.
        if (body == null) {
            Intrinsics.checkNotNullParameter(body, "body");
            throw null;
        }
        // Comparing the Integer with 200 unboxes it, so a null status throws.
        if (status == 200) {
            try {
                if (new JSONObject(body).getInt("code") == 0) {

                    // getBoolean also accepts the strings "true" and "false". Any other value
                    // throws, and the catch turns that into false.
                    boolean result = new JSONObject(body).getBoolean("data");

                    if (result) {
                        callback.invoke(true);
                    } else {
                        callback.invoke(false);
                    }
                } else {
                    callback.invoke(false);
                }
            } catch (Exception e) {
                // A parse error prints the trace and reports false.
                e.printStackTrace();
                callback.invoke(false);
            }
        } else {
            callback.invoke(false);
        }
        return Unit.INSTANCE;
    }
}
