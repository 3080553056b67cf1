/*
 * Pulls the game data string out of an HTTP reply. Status 200 with JSON code 0 reads data.gameData
 * and passes (true, gameData) to the wrapped callback. Other statuses, nonzero codes and parse
 * exceptions pass (false, null).
 */
package app.http;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * 获取游戏数据
 */
public final class GameDataCallback extends Lambda<Unit> implements Function2<Integer, String, Unit> {

    public final Function2 callback;

    public GameDataCallback(Function2 callback) {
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
                if (new JSONObject(body).getInt("code") == 0) {

                    // data must be a JSON object that holds gameData. If it is missing,
                    // JSONException goes to the catch, which prints it and reports failure.
                    String data = new JSONObject(body).getJSONObject("data").getString("gameData");

                    callback.invoke(true, data);
                } else {
                    callback.invoke(false, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.invoke(false, null);
            }
        } else {
            callback.invoke(false, null);
        }
        return Unit.INSTANCE;
    }
}
