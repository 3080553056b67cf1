/*
 * Reads payment info from an HTTP reply. Status 200 with JSON code 0 takes the string at
 * data.payInfo, has Gson parse it into PayInfo, and passes (true, payInfo) to the wrapped
 * callback. Other statuses, nonzero codes and exceptions pass (false, null).
 */
package app.http;

import com.google.gson.Gson;
import com.dratevio.network.data.PayInfo;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * 获取支付信息
 */
public final class PayInfoCallback extends Lambda<Unit> implements Function2<Integer, String, Unit> {

    public final Function2 callback;

    public PayInfoCallback(Function2 callback) {
        super(2);
        this.callback = callback;
    }

    @Override
    public Unit invoke(Integer status, String response) {
        String body = response;
        // A null body throws through Kotlin's parameter check before any callback.
        if (body == null) {
            Intrinsics.checkNotNullParameter(body, "body");
            throw null;
        }
        // Comparing the Integer with 200 unboxes it, so a null status throws.
        if (status == 200) {
            try {
                Gson gson = new Gson();
                if (new JSONObject(body).getInt("code") == 0) {

                    // payInfo sits one level down, inside data. A missing data or payInfo key
                    // throws, and the catch handles it.
                    PayInfo payInfo = gson.fromJson(
                        new JSONObject(body).getJSONObject("data").getString("payInfo"),
                        PayInfo.class
                    );

                    callback.invoke(true, payInfo);
                } else {
                    callback.invoke(false, null);
                }
            } catch (Exception e) {
                // The exception is not printed here, so a malformed payInfo shows up only as
                // (false, null).
                callback.invoke(false, null);
            }
        } else {
            callback.invoke(false, null);
        }
        return Unit.INSTANCE;
    }
}
