/*
 * Sets up process-wide services when the application starts. onCreate starts the shared HTTP
 * handler thread, starts crash reporting and analytics, fills AdManager's key-to-slot map,
 * initialises the TT ad SDK and registers its provider, then creates the WeChat API on
 * WxLoginManager. Each singleton is created lazily through a null check on its static instance
 * field, so the order of steps matters: debugLogEnabled is set to false before the TT config reads
 * it. onTerminate quits the HTTP thread and calls release on every ad loader held in
 * AdManager.loadedAds.
 */
package com.lantevan.winner;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import ad.manager.AdManager;
import ad.manager.AdProviderRegistry;
import app.ads.model.AdItem;
import app.ads.model.AdProvider;
import app.ads.model.StubAdLoader;
import app.ads.adapter.AdProviderFactory;
import app.http.HttpClient;
import app.wechat.login.WxLoginManager;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Map;

public final class AppInit extends Application {
    /**
     * Passed as the app id to CrashReport.initCrashReport at the start of onCreate.
     */
    public final String crashReportAppId = "YOUR_BUGLY_APP_ID";

    @Override
    public void onCreate() {
        super.onCreate();

        // A Thread can be started only once, so start is guarded by isAlive; getLooper waits until
        // the started thread has its Looper, and the shared Handler built on it posts work to that
        // thread.
        if (!HttpClient.httpThread.isAlive()) {
            HttpClient.httpThread.start();
            HttpClient.handler = new Handler(HttpClient.httpThread.getLooper());
        }

        CrashReport.initCrashReport(getApplicationContext(), crashReportAppId, false);

        // Analytics are initialised before the page-collection mode and the log switch are set on
        // them.
        UMConfigure.init(this, 1, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setLogEnabled(false);


        // Creates the AdManager singleton if needed and turns its debug logging off; the TT config
        // below reads this same flag, so this block must stay ahead of it.
        if (AdManager.instance == null) {
            AdManager.instance = new AdManager();
        }
        AdManager debugAdManager = AdManager.instance;
        if (debugAdManager != null)
            debugAdManager.debugLogEnabled = false;


        // Register the ad slots under their lookup keys
        if (AdManager.instance == null) {
            AdManager.instance = new AdManager();
        }
        AdManager adManager = AdManager.instance;
        if (adManager != null) {
            adManager.context = this;
            // Each slot is a TT item built from a type (reward or banner), a slot id and a lookup
            // key; the key given here is the same one it is stored under in adItemsByKey below.
            AdItem rewardAd001 = new AdItem("ttad",
                    "reward",
                    "YOUR_AD_SLOT_ID_001",
                    "001",
                    null);

            AdItem rewardAd002 = new AdItem("ttad",
                    "reward",
                    "YOUR_AD_SLOT_ID_002",
                    "002",
                    null);

            AdItem rewardAd003 = new AdItem("ttad",
                    "reward",
                    "YOUR_AD_SLOT_ID_003",
                    "003",
                    null);

            AdItem rewardAd004 = new AdItem("ttad",
                    "reward",
                    "YOUR_AD_SLOT_ID_004",
                    "004",
                    null);

            AdItem bannerAd005 = new AdItem("ttad",
                    "banner",
                    "YOUR_AD_SLOT_ID_005",
                    "005",
                    null);

            AdItem bannerAd006 = new AdItem("ttad",
                    "banner",
                    "YOUR_AD_SLOT_ID_006",
                    "006",
                    null);

            AdItem bannerAd007 = new AdItem("ttad",
                    "banner",
                    "YOUR_AD_SLOT_ID_007",
                    "007",
                    null);

            // Every key gets its own single-item list, so a lookup such as "005" yields exactly
            // the one banner item built above.
            ArrayList<AdItem> adList001 = new ArrayList<>();
            ArrayList<AdItem> adList002 = new ArrayList<>();
            ArrayList<AdItem> adList003 = new ArrayList<>();
            ArrayList<AdItem> adList004 = new ArrayList<>();
            ArrayList<AdItem> adList005 = new ArrayList<>();
            ArrayList<AdItem> adList006 = new ArrayList<>();
            ArrayList<AdItem> adList007 = new ArrayList<>();

            adList001.add(rewardAd001);
            adList002.add(rewardAd002);
            adList003.add(rewardAd003);
            adList004.add(rewardAd004);
            adList005.add(bannerAd005);
            adList006.add(bannerAd006);
            adList007.add(bannerAd007);

            adManager.adItemsByKey.put("001", adList001);
            adManager.adItemsByKey.put("002", adList002);
            adManager.adItemsByKey.put("003", adList003);
            adManager.adItemsByKey.put("004", adList004);
            adManager.adItemsByKey.put("005", adList005);

            adManager.adItemsByKey.put("006", adList006);
            adManager.adItemsByKey.put("007", adList007);

            if (AdProviderRegistry.instance == null) {
                AdProviderRegistry.instance = new AdProviderRegistry();
            }
            AdProviderRegistry adProviderRegistry = AdProviderRegistry.instance;
            if (adProviderRegistry != null) {

                // The factory is built with this application, and its context field is what the TT
                // SDK is initialised with below.
                AdProvider adProviderFactory = new AdProviderFactory(this);

                Context context = adProviderFactory.context;
                TTAdConfig.Builder configBuilder = new TTAdConfig.Builder()
                        .appId("YOUR_TT_AD_APP_ID").useTextureView(false)
                        .appName("\u6cb3\u8c5a\u5bb6")
                        .titleBarTheme(1)
                        .allowShowNotify(true);

                if (AdManager.instance == null) {
                    AdManager.instance = new AdManager();
                }
                AdManager adInstance = AdManager.instance;
                // The flag is boxed here; if it were null, Intrinsics.throwNpe would throw a
                // NullPointerException before the config is built. After the block above it holds
                // false.
                Boolean debugLogEnabled = adInstance != null ? adInstance.debugLogEnabled : null;
                if (debugLogEnabled == null)
                    Intrinsics.throwNpe();
                TTAdConfig ttAdConfig = configBuilder.debug(debugLogEnabled).directDownloadNetworkType(4, 5)
                        .supportMultiProcess(true)
                        .build();

                // The SDK is initialised before the provider is registered, so the registry only
                // receives it after init has been called.
                TTAdSdk.init(context, ttAdConfig);

                adProviderRegistry.registerProvider(adProviderFactory);
            }
        }

        if (WxLoginManager.instance == null) {
            WxLoginManager.instance = new WxLoginManager();
        }
        WxLoginManager wxLoginManager = WxLoginManager.instance;
        if (wxLoginManager != null) {
            // The static appContext is set before the API is created; the manager's appId is used
            // both to create the IWXAPI and to register the app, and registration is skipped when
            // creation returns null.
            WxLoginManager.appContext = this;
            IWXAPI wxApi = WXAPIFactory.createWXAPI(this, wxLoginManager.appId, false);
            wxLoginManager.wxApi = wxApi;
            if (wxApi != null)
                wxApi.registerApp(wxLoginManager.appId);
        }


    }


    @Override
    public void onTerminate() {
        super.onTerminate();

        if (HttpClient.httpThread.isAlive()) {
            HttpClient.httpThread.quit();
            // A quit thread cannot start again: a fresh one is left for a later onCreate in the same process.
            HttpClient.httpThread = new HandlerThread("Http");
        }

        if (AdManager.instance == null) {
            AdManager.instance = new AdManager();
        }
        AdManager adManager = AdManager.instance;
        if (adManager != null) {
            // Calls release on each loader held in loadedAds; the entries themselves stay in the
            // map.
            for (Map.Entry<String, StubAdLoader> entry : adManager.loadedAds.entrySet()) {
                StubAdLoader adLoader = entry.getValue();
                adLoader.release();
            }
        }
    }


}
