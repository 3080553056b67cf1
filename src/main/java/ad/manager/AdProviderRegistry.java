/*
 * Maps provider names to AdProvider instances so a manager can choose a loader factory by an
 * AdItem's provider field.
 */
package ad.manager;

import app.ads.model.AdItem;
import app.ads.model.AdProvider;

import java.util.HashMap;

public final class AdProviderRegistry  {
    public static AdProviderRegistry instance;
    public final HashMap<String, AdProvider> providers = new HashMap<>();

    public final AdProvider findProvider(AdItem adItem) {
        AdProvider adProvider;
        if (providers.size()>0&&adItem!=null) {
            adProvider = providers.get(adItem.provider);
        }else {
            adProvider=null;
        }
        return adProvider;
    }

    public void registerProvider(AdProvider provider){
        // Every registration uses the fixed key "ttad", so a later call replaces the earlier
        // provider, and only items whose provider is "ttad" resolve.
        providers.put("ttad",provider);
    }
}
