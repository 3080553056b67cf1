/*
 * Receives ad events keyed by a placement string rather than an AdItem. An AdItem can hold one as
 * nativeListener, and it counts toward that item's equality.
 */
package app.ads.listener;

import android.view.View;

public interface NativeAdListener {

    public abstract void onAdClose(String placement);

    public abstract void onAdShow(String placement, View view);

    public abstract void onAdClick(String placement, View view);

    public abstract void onAdViewed(String placement, View view);

    public abstract void onAdSkipped(String placement);

    public abstract void onAdVideoError(String placement);

    public abstract void onRewardVerify(String placement, boolean rewardVerified, int rewardAmount, String rewardName);

}
