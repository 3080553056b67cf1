/*
 * Receives a load's outcome: a failure reason, or the loader ready to show.
 */
package app.ads.listener;

import app.ads.model.StubAdLoader;

/**
 * 广告加载状态回调
 */

public interface AdLoadCallback {
    public abstract void onAdLoadFailed(String reason);
    public abstract void onAdLoaded(StubAdLoader loader);
}
