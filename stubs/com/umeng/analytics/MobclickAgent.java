// Stand-in for the analytics SDK (com.umeng): not the real SDK, it sends and stores nothing.
package com.umeng.analytics;

import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

/** Page statistics; here page starts and ends are only logged when logging is on. */
public final class MobclickAgent {
    public enum PageMode {
        AUTO,
        MANUAL
    }

    private MobclickAgent() {
    }

    /**
     * The mode is ignored here; the real SDK switches page collection with it.
     */
    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onPageStart(String page) {
        if (UMConfigure.logEnabled) Log.d("MobclickAgent", "onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        if (UMConfigure.logEnabled) Log.d("MobclickAgent", "onPageEnd " + page);
    }
}
