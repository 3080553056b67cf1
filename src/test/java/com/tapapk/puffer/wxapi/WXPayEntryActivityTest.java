/*
 * Drives the WeChat pay callback activity with a success answer and then a failure answer, and
 * checks the dialog message each one leaves; after the success it also checks that the user info,
 * cleared beforehand, is stored again.
 */
package com.tapapk.puffer.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import app.wechat.login.WxLoginManager;
import app.wechat.pay.PayResultNotifier;

import com.lantevan.winner.activity.MemberCoinActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppTest;

/** Paying for coins, WeChat's part: the pay answer through the entry activity shows the result and refreshes the user. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    /**
     * The activity must already be finishing right after onResp. The main looper is idled before
     * the latest dialog is read, so any posted work has run by then. The text comes from the
     * dialog's standard android.R.id.message view.
     */
    private static String answer(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @After
    public void tearDown() {
        // Clears the shared static context so that later tests never see this test's activity.
        PayResultNotifier.appContext = null;
    }

    @Test
    public void payAnswersShowResultAndSuccessRefreshesUser() {
        AppTest.login("wx-t4-pay");
        // A coin-purchase screen serves as the context the notifier uses.
        PayResultNotifier.appContext = Robolectric.buildActivity(MemberCoinActivity.class).setup().get();
        // Removing the stored user_info entry means the wait after the success answer passes only
        // when user info has been set again.
        WxLoginManager.instance.getPreferences().edit().remove("user_info").commit();
        assertEquals("支付成功", answer(0));
        AppTest.until(() -> WxLoginManager.instance.getUserInfo() != null);
        assertEquals("支付失败", answer(-1));
    }
}
