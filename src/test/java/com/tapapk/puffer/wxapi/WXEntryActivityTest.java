/*
 * Drives WeChat login from end to end in Robolectric. clickLoginAndAnswer presses the login button
 * and checks that an intent was sent to the WeChat package. It then hands a built SendAuth.Resp to
 * WXEntryActivity, which must finish at once. With errCode 0 and a code, the server login stores a
 * token and user info, and LaunchActivity opens MainActivity. With the refused answer the activity
 * shows a toast, stays open and stores no token.
 */
package com.tapapk.puffer.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.wechat.login.WxLoginManager;

import com.lantevan.winner.activity.LaunchActivity;
import com.lantevan.winner.activity.MainActivity;
import com.tapapk.puffer.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppTest;

/** The login button, WeChat's auth answer through the entry activity, the server login. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    private static LaunchActivity clickLoginAndAnswer(int errCode, String code) {
        // Makes sure the test server is started before any activity is built.
        AppTest.server();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        launch.findViewById(R.id.loginButton).performClick();
        Intent toWechat = shadowOf(launch).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWechat.getComponent().getPackageName());
        assertEquals(1, toWechat.getIntExtra("_wxapi_command_type", 0));
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        return launch;
    }

    @Test
    public void authorisedCodeLogsInAndOpensMain() {
        LaunchActivity launch = clickLoginAndAnswer(0, "wx-t4-user");
        // Peeking leaves the intent in the queue, so getNextStartedActivity can read it on the
        // next line.
        AppTest.until(() -> shadowOf(launch).peekNextStartedActivity() != null);
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launch.isFinishing());
        assertFalse(WxLoginManager.instance.getToken().isEmpty());
        assertNotNull(WxLoginManager.instance.getUserInfo().getNickname());
    }

    @Test
    public void refusedAuthorisationStaysWithToast() {
        // errCode -4 with a null code is the refused case; only the main looper is idled before
        // the toast is read, with no wait on the server.
        LaunchActivity launch = clickLoginAndAnswer(-4, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(launch).getNextStartedActivity());
        assertFalse(launch.isFinishing());
        assertTrue(WxLoginManager.instance.getToken().isEmpty());
    }
}
