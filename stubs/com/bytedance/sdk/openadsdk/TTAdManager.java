// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk): not the real SDK, it serves placeholder
// ads on this machine only.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Makes the ad clients that load slots. */
public final class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
