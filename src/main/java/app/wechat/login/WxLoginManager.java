/*
 * Holds the WeChat login state: the shared application context, a WeChat API handle, the pending
 * loginCallback and the onWechatCode handler that starts the server login. The token and user info
 * live in the private "user" SharedPreferences. When appContext is null, every read through
 * getPreferences gives "" or null and every write does nothing. fetchUserInfo posts the stored
 * token to the getUserInfo endpoint, replaces user_info with the returned data on success, and
 * reports the result to loginCallback.
 */
package app.wechat.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import app.http.HttpClient;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.dratevio.network.data.UserInfo;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

public final class WxLoginManager {
    /**
     * Shared instance, created lazily by PayResultAction; the constructor does not assign it.
     */
    public static WxLoginManager instance;
    /**
     * Static and shared by every instance and handler; each preference access and toast in this
     * package goes through it.
     */
    public static Context appContext;
    public final String appId;
    public IWXAPI wxApi;
    /**
     * Called with TRUE or FALSE when login or user-info fetching finishes. The login body handler
     * clears it after calling, but fetchUserInfo's handler leaves it set.
     */
    public Function1<? super Boolean, Unit> loginCallback;
    /**
     * Set by the constructor to a LoginRequestHandler bound to this manager, and invoked with the
     * authorization result and code.
     */
    public Function2<? super Boolean, ? super String, Unit> onWechatCode;

    /**
     * Static helper that takes the manager explicitly. When there are no preferences it writes
     * nothing.
     */
    public static final void saveUserInfo(WxLoginManager manager, String userInfoJson) {
        SharedPreferences preferences = manager.getPreferences();
        SharedPreferences.Editor editor = preferences != null ? preferences.edit() : null;
        if (editor != null) {
            editor.putString("user_info", userInfoJson);
        }
        if (editor != null) {
            editor.apply();
        }
    }

    public WxLoginManager() {
        this.appId = "WECHAT_APP_ID_PLACEHOLDER";
        this.onWechatCode = new LoginRequestHandler(this);
    }

    /**
     * Each call fetches the "user" preferences again from appContext, and returns null when
     * appContext is null.
     */
    public final SharedPreferences getPreferences() {
        Context context = appContext;
        if (context != null) {
            return context.getSharedPreferences("user", Context.MODE_PRIVATE);
        }
        return null;
    }

    public final String getToken() {
        SharedPreferences preferences = getPreferences();
        // Two fallbacks give "": an absent key, or null preferences.
        String token = preferences != null ? preferences.getString("token", "") : null;
        return token != null ? token : "";
    }

    public final UserInfo getUserInfo() {
        Gson gson = new Gson();
        SharedPreferences prefs = getPreferences();
        // A missing user_info yields "", for which Gson returns null, so callers get null before
        // the first save. Malformed stored JSON makes Gson throw.
        return gson.fromJson((prefs != null ? prefs.getString("user_info", "") : null), UserInfo.class);
    }

    /**
     * The outer catch covers failures while building and posting the request; the response handler
     * has its own catch for parse errors.
     */
    public final void fetchUserInfo() {
        try {
            String token = getToken();
            HashMap<String, String> params = new HashMap<>();
            params.put("token", token);
            HttpClient httpClient = HttpClient.INSTANCE;
            Context context = appContext;
            // Local class that captures this manager as WxLoginManager.this, so results go to this
            // instance's preferences and loginCallback.
            final class UserInfoResultHandler extends Lambda<Unit> implements Function2<Integer, String, Unit> {
                public UserInfoResultHandler() {
                    super(2);
                }

                @Override
                public Unit invoke(Integer status, String response) {
                    int statusCode = status.intValue();
                    if (statusCode == 200) {
                        try {
                            JSONObject responseJson = new JSONObject(response);
                            // Only code 0 counts as success. The whole data value, not a userInfo
                            // key inside it, is saved as user_info.
                            if (responseJson.getInt("code") == 0) {
                                String data = responseJson.getString("data");
                                saveUserInfo(WxLoginManager.this, data);
                                // loginCallback is not cleared here, so a later login or fetch can
                                // invoke the same callback again.
                                if (WxLoginManager.this.loginCallback != null) {
                                    Function1<? super Boolean, Unit> callback = WxLoginManager.this.loginCallback;
                                    if (callback == null) {
                                        throw new NullPointerException();
                                    }
                                    callback.invoke(Boolean.TRUE);
                                }
                            } else {
                                Toast.makeText(WxLoginManager.appContext, "获取用户信息失败", Toast.LENGTH_SHORT).show();
                                if (WxLoginManager.this.loginCallback != null) {
                                    Function1<? super Boolean, Unit> callback = WxLoginManager.this.loginCallback;
                                    if (callback == null) {
                                        throw new NullPointerException();
                                    }
                                    callback.invoke(Boolean.FALSE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(WxLoginManager.appContext, "获取用户信息失败", Toast.LENGTH_SHORT).show();
                            if (WxLoginManager.this.loginCallback != null) {
                                WxLoginManager.this.loginCallback.invoke(Boolean.FALSE);
                            }
                        }
                        return Unit.INSTANCE;
                    }
                    // For a non-200 status only the toast is shown; unlike the parse-failure path,
                    // loginCallback is not called.
                    Toast.makeText(WxLoginManager.appContext, "获取用户信息失败", Toast.LENGTH_SHORT).show();
                    return Unit.INSTANCE;
                }
            }
            // Transport errors go to ExceptionLogger, which only prints the stack trace, with no
            // toast or callback.
            httpClient.post(context, "https://api.example/kouhong/user/getUserInfo", params, token, new UserInfoResultHandler(), ExceptionLogger.INSTANCE);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(appContext, "获取用户信息失败", Toast.LENGTH_SHORT).show();
        }
    }
}
