// Stand-in for the analytics SDK (com.umeng): not the real SDK, it sends and stores nothing.
package com.umeng.commonsdk;

import android.content.Context;

/** Analytics setup; here it only keeps whether logging is on. */
public final class UMConfigure {
    public static boolean logEnabled;

    private UMConfigure() {
    }

    /**
     * Does nothing here, whereas the real init starts the SDK.
     */
    public static void init(Context context, int deviceType, String pushSecret) {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}
