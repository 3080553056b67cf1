package app.ads.model;

import android.app.Activity;
import android.view.ViewGroup;

import ad.manager.AdViewHolder;
import kotlin.jvm.internal.Intrinsics;

/**
 * 提供空实现的广告加载器
 */
public class StubAdLoader extends AdLoader<AdViewHolder> {

    /**
     * Reports success without loading anything; subclasses override this.
     */
    @Override
    public boolean loadAd(AdItem adItem, ExtraParams extra) {
        return true;
    }

    /**
     * Shows the loaded ad over the activity. A null activity throws; otherwise nothing happens
     * here, as a loader that shows in an activity overrides it.
     */
    public void showAd(Activity activity) {
        if (activity == null) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            throw null;
        }

    }

    @Override
    public boolean loadAd(AdItem adItem) {
        return true;
    }

    public void release() {
    }

    /**
     * Shows the ad in the container. Here it only drops the newest entry in ads, whatever the
     * container is; an empty list is left as is.
     */
    public void showAd(ViewGroup container) {
        if (ads.size() > 0) ads.remove(ads.size() - 1);
    }
}
