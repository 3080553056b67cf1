/*
 * With a login token stored and the cached user info removed, LaunchActivity must fetch the user
 * info from the server. It must wait at least two seconds, then start MainActivity and finish. The
 * stored balance of 100 shows the fetched info was saved.
 */
package com.lantevan.winner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.wechat.login.WxLoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppTest;

/** With a stored token the launch screen fetches user info and moves on to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityServerTest {

    @Test
    public void storedTokenFetchesUserInfoThenOpensMain() {
        AppTest.login("t3-launch");
        WxLoginManager.instance.getPreferences().edit().remove("user_info").commit();
        long start = System.currentTimeMillis();
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it found; getNextStartedActivity
        // removes it from the queue, so it can be read only once.
        AppTest.until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertTrue(System.currentTimeMillis() - start >= 2000);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals(100, WxLoginManager.instance.getUserInfo().getBalance());
    }
}
