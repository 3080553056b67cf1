/*
 * Picks a loader for an AdItem by its adType. "reward" yields a RewardAdLoader. Every other case,
 * including a null item, a null type or "banner", yields an ExpressAdLoader.
 */
package app.ads.adapter;

import android.content.Context;

import app.ad.express.ExpressAdLoader;
import app.ads.adapter.reward.RewardAdLoader;
import app.ads.model.AdItem;
import app.ads.model.AdLoader;
import app.ads.model.AdProvider;

/**
 * 工厂模式
 */
public final class AdProviderFactory extends AdProvider {
    public AdProviderFactory(Context context) {
        super(context);
    }

    @Override
    public AdLoader createLoader(AdItem adItem) {
        String adType = adItem != null ? adItem.adType : null;
        if (adType != null) {
            // The hash only narrows the branch. Each branch still checks equals, so a string with
            // a matching hash but different text falls through to the default.
            int hashCode = adType.hashCode();
            if (hashCode != -1396342996) {
                if (hashCode == -934326481 && adType.equals("reward")) {
                    return new RewardAdLoader();
                }
            } else if (adType.equals("banner")) {
                return new ExpressAdLoader();
            }
        }
        return new ExpressAdLoader();
    }
}
