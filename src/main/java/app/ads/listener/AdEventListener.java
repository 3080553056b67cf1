/*
 * Receives ad lifecycle and playback events, each tagged with the AdItem that was loaded.
 * RewardAdLoader forwards its video callbacks here, passing a null view where one is taken.
 */
package app.ads.listener;

import android.view.View;

import app.ads.model.AdItem;

/**
 * 广告事件回调
 */

public interface AdEventListener {

    public abstract void onAdClose(AdItem adItem, View view);

    public abstract void onAdShow(AdItem adItem, View view);

    public abstract void onAdClick(AdItem adItem, View view);

    public abstract void onSkippedVideo(AdItem adItem);

    public abstract void onVideoComplete(AdItem adItem);
    public abstract void onVideoError(AdItem adItem);
    public abstract void onVideoBarClick(AdItem adItem);
    public abstract void onRewardVerify(AdItem adItem, boolean rewardVerified, int rewardAmount, String rewardName);

}
