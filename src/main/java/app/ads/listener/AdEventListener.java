package app.ads.listener;

import android.view.View;

import app.ads.model.AdItem;

/**
 * 广告事件回调
 */

public interface AdEventListener {

    /**
     * RewardAdLoader passes a null view to these callbacks, so implementations must accept null.
     */
    public abstract void onAdClose(AdItem adsItem, View view);

    public abstract void onAdShow(AdItem adsItem, View view);

    public abstract void onAdClick(AdItem adsItem, View view);

    public abstract void onSkippedVideo(AdItem adsItem);

    public abstract void onVideoComplete(AdItem adsItem);
    public abstract void onVideoError(AdItem adsItem);
    public abstract void onVideoBarClick(AdItem adsItem);
    /**
     * The arguments come unchanged from the SDK reward callback.
     */
    public abstract void onRewardVerify(AdItem adsItem, boolean z, int i, String str);

}
