// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk): not the real SDK, it serves placeholder
// ads on this machine only.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Entry point: init keeps the config, getAdManager hands out the one manager. */
public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();
    private static TTAdConfig config;

    private TTAdSdk() {
    }

    public static TTAdManager init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        return MANAGER;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
