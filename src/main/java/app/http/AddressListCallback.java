/*
 * Handles an HTTP reply for an address list. Only status 200 with JSON code 0 leads to success:
 * Gson reads the data field as a List of Address through AddressListToken, and the wrapped
 * callback gets (true, list). Any other status, a nonzero code, or any exception while parsing
 * gives (false, null).
 */
package app.http;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * 请求成功回调
 */
public final class AddressListCallback extends Lambda<Unit> implements Function2<Integer, String, Unit> {

    public final Function2 callback;

    public AddressListCallback(Function2 callback) {
        super(2);
        this.callback = callback;
    }

    @Override
    public Unit invoke(Integer status, String response) {
        String body = response;
        // A null body fails Kotlin's parameter check and throws before the callback runs at all.
        if (body == null) {
            Intrinsics.checkNotNullParameter(body, "body");
            throw null;
        }

        // Comparing the Integer with 200 unboxes it, so a null status throws.
        if (status == 200) {
            try {
                Gson gson = new Gson();
                // The body is parsed once here and again below. If code is missing or not numeric,
                // getInt throws and the catch reports failure.
                if (new JSONObject(body).getInt("code") == 0) {

                    // The TypeToken carries the element type. A raw List.class would make Gson
                    // return untyped maps instead of Address objects.
                    List list = gson.fromJson(
                            new JSONObject(body).getString("data"),
                            new AddressListToken().getType()
                    );

                    callback.invoke(true, list);
                } else {
                    callback.invoke(false, null);
                }
            } catch (Exception e) {
                // A parse error prints the trace and reports (false, null).
                e.printStackTrace();
                callback.invoke(false, null);
            }
        } else {
            callback.invoke(false, null);
        }
        return Unit.INSTANCE;
    }
}
