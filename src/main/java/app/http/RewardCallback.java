/*
 * Turns a reward reply into a wheel position for a three-argument callback (success, position,
 * multiple). Status 200 with JSON code 0 reads data.reward and data.multipleCard, maps the reward
 * type to a slot index, and reports (true, position, multiple). A nonzero code reports (false, -1,
 * 0) and then shows the server's msg in a toast. Other statuses and exceptions report (false, -1,
 * 0).
 */
package app.http;

import android.content.Context;
import android.widget.Toast;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * 请求成功回调
 */
public final class RewardCallback extends Lambda<Unit> implements Function2<Integer, String, Unit> {

    public final Function3 callback;

    public final Context context;

    public RewardCallback(Function3 callback, Context context) {
        super(2);
        this.callback = callback;
        this.context = context;
    }

    @Override
    public Unit invoke(Integer status, String response) {
        String body = response;
        if (body == null) {
            // A null body throws through Kotlin's parameter check before any callback.
            Intrinsics.checkNotNullParameter(body, "body");
            throw null;
        }
        // Comparing the Integer with 200 unboxes it, so a null status throws.
        if (status == 200) {
            try {
                if (new JSONObject(body).getInt("code") == 0) {
                    int reward = new JSONObject(body).getJSONObject("data").getInt("reward");
                    // multipleCard must be present as well; if it is missing, even a known reward
                    // ends in the catch as a failure.
                    int multiple = new JSONObject(body).getJSONObject("data").getInt("multipleCard");
                    // The slots match the indices of PrizeList.prizes. There, 2 and 6 are both
                    // 20金币 and 3 and 7 are both 30金币, so either slot of a pair lands on the same
                    // prize.
                    int position = 0;
                    // 将奖励类型换算为转盘上的位置
                    switch (reward) {
                        case 0:
                            position = 0;
                            break;
                        case 1:
                            position = 1;
                            break;
                        case 2:
                            // nextInt(2) gives 0 or 1, so slot 2 and slot 6 are each picked half
                            // the time.
                            position = kotlin.random.Random.Default.nextInt(2) == 0 ? 2 : 6;
                            break;
                        case 3:
                            position = kotlin.random.Random.Default.nextInt(2) == 0 ? 3 : 7;
                            break;
                        case 4:
                            position = 5;
                            break;
                        case 5:
                            position = 4;
                            break;
                        // An unknown reward type falls back to slot 0, the 未抽中 entry, and is still
                        // reported as success.
                        default:
                            position = 0;
                            break;
                    }
                    callback.invoke(true, position, multiple);
                } else {
                    // Failure is reported before msg is read. If msg is missing, getString throws
                    // and the catch calls the callback a second time.
                    callback.invoke(false, -1, 0);

                    String msg = new JSONObject(body).getString("msg");
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // No toast and no printed trace here; the caller only sees (false, -1, 0).
                callback.invoke(false, -1, 0);
            }
        } else {
            callback.invoke(false, -1, 0);
        }
        return Unit.INSTANCE;
    }
}
