package app.ads.listener;

import android.view.View;

/**
 * Native ad callbacks; each one takes a string as its first argument.
 */
public interface NativeAdListener {

    public abstract void onAdClose(String str);

    public abstract void onAdShow(String str, View view);

    public abstract void onAdClick(String str, View view);

    public abstract void onAdViewed(String str, View view);

    public abstract void onAdSkipped(String str);

    public abstract void onAdVideoError(String str);

    public abstract void onRewardVerify(String str, boolean z, int i, String str2);

}
