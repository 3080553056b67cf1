/*
 * Handles the HTTP response of the WeChat login request that LoginRequestHandler sends. On status
 * 200 with a JSON code of 0, it stores the token and the userInfo text from data in the manager's
 * preferences and reports TRUE to loginCallback. A nonzero code or any exception shows a toast and
 * reports FALSE. Each reporting branch clears loginCallback after calling it.
 */
package app.wechat.login;

import android.content.SharedPreferences;
import android.widget.Toast;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

public final class LoginBodyHandler extends Lambda<Unit> implements Function2<Integer, String, Unit> {
    public final LoginRequestHandler parent;

    public LoginBodyHandler(LoginRequestHandler loginRequestHandler) {
        super(2);
        this.parent = loginRequestHandler;
    }

    @Override
    public Unit invoke(Integer status, String body) {
        int statusCode = status.intValue();
        // Any other status goes to the final return with no toast and no callback, and
        // loginCallback keeps its value.
        if (statusCode == 200) {
            try {
                JSONObject responseJson = new JSONObject(body);
                if (responseJson.getInt("code") == 0) {
                    // data is read as a string and parsed again below, once for token and once for
                    // userInfo. If either key is missing, a JSONException goes to the catch.
                    String data = responseJson.getString("data");
                    String token = new JSONObject(data).getString("token");
                    WxLoginManager manager = parent.manager;
                    SharedPreferences sharedPreferences = manager.getPreferences();
                    // getPreferences is null when WxLoginManager.appContext is null. In that case
                    // the token is not stored, but the flow goes on to userInfo and the callback.
                    SharedPreferences.Editor editor = sharedPreferences != null ? sharedPreferences.edit() : null;
                    if (editor != null) {
                        // The token is saved before userInfo is read. If userInfo is then missing,
                        // the token stays stored, and the catch shows a toast and reports FALSE.
                        editor.putString("token", token);
                    }
                    if (editor != null) {
                        // apply updates the in-memory preferences at once and writes to disk in
                        // the background, so a later getToken sees the new token straight away.
                        editor.apply();
                    }
                    WxLoginManager userInfoOwner = parent.manager;
                    String userInfoJson = new JSONObject(data).getString("userInfo");
                    // The userInfo JSON text is stored unparsed under user_info, where getUserInfo
                    // later reads it with Gson.
                    WxLoginManager.saveUserInfo(userInfoOwner, userInfoJson);
                    if (parent.manager.loginCallback != null) {
                        Function1<? super Boolean, Unit> callback = parent.manager.loginCallback;
                        if (callback == null) {
                            throw new NullPointerException();
                        }
                        callback.invoke(Boolean.TRUE);
                        // Cleared after the call, so a later response cannot invoke the same
                        // callback again.
                        parent.manager.loginCallback = null;
                    }
                } else {
                    // With a nonzero code nothing is stored; the toast is shown and FALSE is
                    // reported.
                    Toast.makeText(WxLoginManager.appContext, "登录失败", Toast.LENGTH_SHORT).show();
                    if (parent.manager.loginCallback != null) {
                        Function1<? super Boolean, Unit> callback = parent.manager.loginCallback;
                        if (callback == null) {
                            throw new NullPointerException();
                        }
                        callback.invoke(Boolean.FALSE);
                        parent.manager.loginCallback = null;
                    }
                }
            } catch (Exception e) {
                // Reached on malformed JSON, on a missing code, data, token or userInfo key, or
                // when loginCallback itself throws. In that last case it is called again with
                // FALSE, because it is cleared only after a normal return.
                e.printStackTrace();
                Toast.makeText(WxLoginManager.appContext, "登录失败", Toast.LENGTH_SHORT).show();
                if (parent.manager.loginCallback != null) {
                    parent.manager.loginCallback.invoke(Boolean.FALSE);
                    parent.manager.loginCallback = null;
                }
            }
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
