/*
 * Overrides only onResp. onCreate and onNewIntent still pass intents through the wxApi of
 * WxLoginManager.instance, which therefore must exist.
 */
package com.tapapk.puffer.wxapi;

import app.wechat.pay.PayResultNotifier;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * WeChat's entry point for the pay answer: the outcome goes to
 * PayResultNotifier.onPaymentResult, then this screen closes. The intent is handed to the SDK as
 * in WXEntryActivity.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        // Any other response type is dropped, but the screen still closes.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            PayResultNotifier.onPaymentResult.invoke(resp.errCode == BaseResp.ErrCode.ERR_OK);
        }
        finish();
    }
}
