// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk): not the real SDK, it serves placeholder
// ads on this machine only.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/**
 * A loaded reward video. Showing it plays the whole video at once: onAdShow, onVideoComplete,
 * onRewardVerify(true, 1, ""), then onAdClose, each posted to the main looper in that order.
 */
public final class TTRewardVideoAd {
    private RewardAdInteractionListener listener;

    TTRewardVideoAd() {
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onVideoError();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The activity is ignored and nothing is shown here; the real SDK opens its own full-screen
     * video player.
     */
    public void showRewardVideoAd(Activity activity) {
        final RewardAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        TTAdNative.MAIN.post(l::onAdShow);
        TTAdNative.MAIN.post(l::onVideoComplete);
        TTAdNative.MAIN.post(() -> l.onRewardVerify(true, 1, ""));
        TTAdNative.MAIN.post(l::onAdClose);
    }
}
