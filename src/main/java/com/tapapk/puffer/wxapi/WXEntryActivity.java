/*
 * Receives WeChat's callback intents and hands each one to the shared wxApi, which calls onReq or
 * onResp on this activity. An auth response is passed on with its success flag and code.
 */
package com.tapapk.puffer.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.wechat.login.WxLoginManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat's entry point for the login answer: the authorisation code goes to
 * WxLoginManager.onWechatCode, then this screen closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // WxLoginManager.instance must already exist here. LoginClickListener creates it before
        // sending the request.
        WxLoginManager.instance.wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that getIntent returns the newest intent.
        setIntent(intent);
        WxLoginManager.instance.wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            // The code is passed even when errCode is not ERR_OK, alongside a false flag.
            WxLoginManager.instance.onWechatCode.invoke(resp.errCode == BaseResp.ErrCode.ERR_OK, ((SendAuth.Resp) resp).code);
        }
        // Finishes on every response, whether it is an auth response or not.
        finish();
    }
}
