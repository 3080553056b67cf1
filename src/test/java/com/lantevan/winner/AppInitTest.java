/*
 * Checks that building the manifest's application in Robolectric left the shared singletons ready:
 * the HTTP thread and handler, one ad item per key in AdManager, the ttad provider and the TTAdSdk
 * manager, and the WeChat API holding the application as its context.
 */
package com.lantevan.winner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import ad.manager.AdManager;
import ad.manager.AdProviderRegistry;
import app.http.HttpClient;
import app.wechat.login.WxLoginManager;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The manifest's application sets everything up once. */
@RunWith(RobolectricTestRunner.class)
public class AppInitTest {

    @Test
    public void startSetsUpHttpAdsAndWechat() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppInit);
        assertTrue(HttpClient.httpThread.isAlive());
        assertNotNull(HttpClient.handler);
        AdManager ads = AdManager.instance;
        // Each key's first ad item must carry that same key as its placement, so the map is
        // expected to be keyed by placement.
        for (String key : new String[]{"001", "002", "003", "004", "005", "006", "007"}) {
            assertEquals(key, ads.adItemsByKey.get(key).get(0).placement);
        }
        assertNotNull(AdProviderRegistry.instance.providers.get("ttad"));
        assertNotNull(TTAdSdk.getAdManager());
        assertNotNull(WxLoginManager.instance.wxApi);
        assertEquals(RuntimeEnvironment.getApplication(), WxLoginManager.appContext);
    }
}
