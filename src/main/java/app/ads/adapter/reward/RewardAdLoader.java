/*
 * Loads and shows a rewarded video through TTAdSdk. loadAd stores the AdItem, builds a slot and
 * passes rewardListener to the SDK. On load, rewardListener keeps the ad, wires its interaction
 * listener to forward playback events to eventListener with the stored AdItem, and calls
 * onLoadSuccess. On error, it clears adReady and calls onLoadFailed. showAd plays the ad once per
 * ready state, since it clears adReady after showing. Every callback logs under the tag TTAD only
 * when the shared AdManager's debugLogEnabled is true, creating that instance if absent.
 */
package app.ads.adapter.reward;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import ad.manager.AdManager;
import app.ads.model.AdItem;
import app.ads.model.ExtraParams;
import app.ads.model.StubAdLoader;
import kotlin.jvm.internal.Intrinsics;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * 激励视频业务
 */
public final class RewardAdLoader extends StubAdLoader {
    /**
     * Set by each loadAd and passed to every eventListener call, so an ad's events report the item
     * of the most recent load.
     */
    public AdItem adItem;
    /**
     * Replaced with a fresh native instance on each loadAd.
     */
    public TTAdNative ttAdNative;
    /**
     * Null until the first successful load; showAd skips the show call while it is null.
     */
    public TTRewardVideoAd rewardVideoAd;
    /**
     * Passed to loadRewardVideoAd. Its callbacks drive adReady, rewardVideoAd and the load result
     * reported to the callback.
     */
    public final TTAdNative.RewardVideoAdListener rewardListener = new TTAdNative.RewardVideoAdListener() {
        /**
         * 激励视频错误回调
         */
        @Override
        public void onError(int code, String message) {
            // Cleared before reporting, so a later showAd shows the toast instead.
            adReady = false;
            // A null message is replaced by a fixed text, so onLoadFailed, which throws on null,
            // always gets a value; both branches log the same way.
            if (message != null) {
                // Lazily creates the shared AdManager so the debug flag can be read. A null flag
                // then throws a NullPointerException rather than skipping the log.
                if (AdManager.instance == null) AdManager.instance = new AdManager();
                AdManager adManager = AdManager.instance;
                Boolean debugLogEnabled = adManager != null ? adManager.debugLogEnabled : null;
                if (debugLogEnabled == null) {Intrinsics.throwNpe();throw null;}
                if (debugLogEnabled) Log.e("TTAD", message);
            } else {
                message = "Rendering failed Unknown reason";
                if (AdManager.instance == null) AdManager.instance = new AdManager();
                AdManager adManager = AdManager.instance;
                Boolean debugLogEnabled = adManager != null ? adManager.debugLogEnabled : null;
                if (debugLogEnabled == null) {Intrinsics.throwNpe();throw null;}
                if (debugLogEnabled) Log.e("TTAD", message);
            }
            // Throws if no callback was set before loading.
            RewardAdLoader.this.onLoadFailed(message);
        }
        // Fires once the SDK returns the ad. The interaction listener is attached here, before
        // showAd can play the ad, so playback events reach eventListener.
        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
            // Kept so showAd can show it later.
            rewardVideoAd = ad;
            ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                // Each playback callback follows the same pattern: log the event name when
                // debugging, then forward the event to eventListener if one is set.
                public void onAdShow() {
                    if (AdManager.instance == null) AdManager.instance = new AdManager();
                    AdManager adManager = AdManager.instance;
                    Boolean debugLogEnabled = adManager != null ? adManager.debugLogEnabled : null;
                    if (debugLogEnabled == null) {Intrinsics.throwNpe(); throw null;}
                    if (debugLogEnabled.booleanValue()) Log.e("TTAD", "onAdShow");
                    if (eventListener != null) eventListener.onAdShow(adItem, null);
                }
                public void onAdVideoBarClick() {
                    if (AdManager.instance == null) AdManager.instance = new AdManager();
                    AdManager adManager = AdManager.instance;
                    Boolean debugLogEnabled = adManager != null ? adManager.debugLogEnabled : null;
                    if (debugLogEnabled == null) {Intrinsics.throwNpe(); throw null;}
                    if (debugLogEnabled.booleanValue()) Log.e("TTAD", "onAdVideoBarClick");
                    if (eventListener != null) eventListener.onVideoBarClick(adItem);
                }

                /**
                 * 视频播放关闭回调
                 */
                public void onAdClose() {
                    if (AdManager.instance == null) AdManager.instance = new AdManager();
                    AdManager adManager = AdManager.instance;
                    Boolean debugLogEnabled = adManager != null ? adManager.debugLogEnabled : null;
                    if (debugLogEnabled == null) {Intrinsics.throwNpe(); throw null;}
                    if (debugLogEnabled.booleanValue()) Log.e("TTAD", "onAdClose");
                    if (eventListener != null) eventListener.onAdClose(RewardAdLoader.this.adItem, null);
                }
                public void onVideoComplete() {
                    if (AdManager.instance == null) AdManager.instance = new AdManager();
                    AdManager adManager = AdManager.instance;
                    Boolean debugLogEnabled = adManager != null ? adManager.debugLogEnabled : null;
                    if (debugLogEnabled == null) {Intrinsics.throwNpe(); throw null;}
                    if (debugLogEnabled.booleanValue()) Log.e("TTAD", "onVideoComplete");
                    if (eventListener != null) eventListener.onVideoComplete(RewardAdLoader.this.adItem);
                }

                /**
                 * 跳过视频播放回调
                 */

                public void onSkippedVideo() {
                    if (AdManager.instance == null) AdManager.instance = new AdManager();
                    AdManager adManager = AdManager.instance;
                    Boolean debugLogEnabled = adManager != null ? adManager.debugLogEnabled : null;
                    if (debugLogEnabled == null) {Intrinsics.throwNpe(); throw null;}
                    if (debugLogEnabled.booleanValue()) Log.e("TTAD", "onSkippedVideo");
                    if (eventListener != null) eventListener.onSkippedVideo(RewardAdLoader.this.adItem);
                }
                /**
                 * 给用户发放奖励的回调
                 */
                public void onRewardVerify(boolean rewardVerified, int rewardAmount, String rewardName) {
                    // Builds the log text from the SDK values; for example, true, 10 and "coin"
                    // give "onRewardVerify  Boolean:true  Int:10  String:coin". The values are
                    // forwarded unchanged, so granting the reward is up to eventListener.
                    String message = "onRewardVerify  Boolean:" + rewardVerified + "  Int:" + rewardAmount + "  String:" + rewardName;
                    if (message == null) {Intrinsics.checkNotNullParameter(message, "log");throw null;}
                    if (AdManager.instance == null) AdManager.instance = new AdManager();
                    AdManager adManager = AdManager.instance;
                    Boolean debugLogEnabled = adManager != null ? adManager.debugLogEnabled : null;
                    if (debugLogEnabled == null) {Intrinsics.throwNpe(); throw null;}
                    if (debugLogEnabled.booleanValue()) Log.e("TTAD", message);
                    if (eventListener != null) eventListener.onRewardVerify(RewardAdLoader.this.adItem,rewardVerified, rewardAmount,rewardName);
                }
                /**
                 * 视频播放失败回调
                 */
                public void onVideoError() {
                    if (AdManager.instance == null) AdManager.instance = new AdManager();
                    AdManager adManager = AdManager.instance;
                    Boolean debugLogEnabled = adManager != null ? adManager.debugLogEnabled : null;
                    if (debugLogEnabled == null) {Intrinsics.throwNpe();throw null;}
                    if (debugLogEnabled.booleanValue()) Log.e("TTAD", "onVideoError");
                    if (eventListener != null) eventListener.onVideoError(adItem);
                }
            });
            if (AdManager.instance == null) AdManager.instance = new AdManager();
            AdManager adManager = AdManager.instance;
            Boolean debugLogEnabled = adManager != null ? adManager.debugLogEnabled : null;
            if (debugLogEnabled == null) {Intrinsics.throwNpe();throw null;}
            if (debugLogEnabled.booleanValue()) Log.e("TTAD", "onRewardVideoAdLoad");
            // Marks the loader ready, then hands it to the callback; calling showAd on it
            // shows the ad.
            onLoadSuccess(RewardAdLoader.this);
        }

        // Also sets adReady, so readiness comes from either the load or the cache callback;
        // onError clears it again.
        @Override
        public void onRewardVideoCached() {
            if (AdManager.instance == null) AdManager.instance = new AdManager();
            AdManager adManager = AdManager.instance;
            Boolean debugLogEnabled = adManager != null ? adManager.debugLogEnabled : null;
            if (debugLogEnabled == null) {Intrinsics.throwNpe();throw null;}
            if (debugLogEnabled.booleanValue()) Log.e("TTAD", "onRewardVideoCached");
            adReady = true;
        }
    };

    /**
     * Nothing is released; the ad stays in rewardVideoAd until the next load replaces it.
     */
    @Override public void release() {}

    @Override
    public void showAd(Activity activity) {
        if (activity == null) {Intrinsics.checkNotNullParameter(activity, "activity");throw null;}
        // After a load, the first showAd plays the video and clears adReady. A second call shows
        // the toast until another load or cache callback sets the flag again.
        if (adReady) {
            if (rewardVideoAd != null) rewardVideoAd.showRewardVideoAd(activity);
            adReady = false;
        } else {
            // Shown whenever nothing is ready, including right after an error or a previous show.
            Toast.makeText(activity, "没有可用视频 请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * AdManager.requestAd, the path of fallbacks after a failure, starts loads here: without extras.
     */
    @Override
    public boolean loadAd(AdItem item) { return loadAd(item, null); }

    /**
     * Always returns true. Success or failure arrives later through rewardListener, so the return
     * value does not mean an ad was loaded.
     */
    @Override
    public boolean loadAd(AdItem item, ExtraParams extra )  {
        adItem = item;
        ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        // The user id text is built by concatenation, so a missing extra or uid gives "null", and
        // uid 42 gives "42". The slot asks for two ads at 1080 by 1920.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(item != null ? item.codeId : null).setSupportDeepLink(true).setAdCount(2).setImageAcceptedSize(1080, 1920).setUserID("" + (extra != null ? extra.uid : null)).setOrientation(android.R.attr.orientation).setMediaExtra("sampleapp").build();
        // If the SDK returned no native instance, the request is skipped, yet the method still
        // returns true.
        if (ttAdNative != null) ttAdNative.loadRewardVideoAd(adSlot, rewardListener);
        return true;
    }
}
