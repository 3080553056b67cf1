/*
 * Wires a launch-screen click to the shared WxLoginManager. It creates the manager on first use,
 * stores the result callback on it, then sends the auth request through its wxApi.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import app.wechat.login.WxLoginManager;

import com.lantevan.winner.activity.LaunchActivity;
import com.lantevan.winner.activity.MainActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Login button: asks WeChat for authorisation. WeChat's answer reaches
 * WxLoginManager.onWechatCode, and a successful server login opens MainActivity.
 */
public final class LoginClickListener implements View.OnClickListener {
    public final LaunchActivity activity;

    public LoginClickListener(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (WxLoginManager.instance == null) {
            WxLoginManager.instance = new WxLoginManager();
        }
        WxLoginManager manager = WxLoginManager.instance;
        // Only TRUE moves on; a failed login keeps the launch screen.
        Function1<Boolean, Unit> onLogin = success -> {
            if (success) {
                activity.startActivity(new Intent(activity, MainActivity.class));
                // Finishing takes the launch screen off the back stack, so Back from MainActivity
                // does not return to it.
                activity.finish();
            }
            return Unit.INSTANCE;
        };
        // Each click replaces the stored callback, so only the latest click's activity is told the
        // result.
        manager.loginCallback = onLogin;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        manager.wxApi.sendReq(req);
    }
}
