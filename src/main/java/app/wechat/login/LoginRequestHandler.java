/*
 * Receives the WeChat authorization outcome as a success flag and a code. When authorized, it
 * posts the code with the stored token to the wechatLogin endpoint and hands the response to
 * LoginBodyHandler and errors to LoginErrorHandler. Otherwise it reports FALSE to loginCallback
 * and shows a failure toast.
 */
package app.wechat.login;

import android.widget.Toast;

import app.http.HttpClient;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class LoginRequestHandler extends Lambda<Unit> implements Function2<Boolean, String, Unit> {
    public final WxLoginManager manager;

    public LoginRequestHandler(WxLoginManager manager) {
        super(2);
        this.manager = manager;
    }

    @Override
    public Unit invoke(Boolean success, String code) {
        // Unboxing throws NullPointerException if success is null.
        boolean authorized = success;
        if (authorized) {
            HashMap<String, String> params = new HashMap<>();
            params.put("code", code);
            // getToken gives "" when nothing is stored, so a first login sends an empty token.
            HttpClient.INSTANCE.post(WxLoginManager.appContext, "https://api.example/kouhong/user/wechatLogin", params, this.manager.getToken(), new LoginBodyHandler(this), new LoginErrorHandler(this));
        } else {
            Function1<? super Boolean, Unit> callback = this.manager.loginCallback;
            if (callback != null) {
                callback.invoke(Boolean.FALSE);
            }
            Toast.makeText(WxLoginManager.appContext, "登录失败", Toast.LENGTH_SHORT).show();
        }
        return Unit.INSTANCE;
    }
}
