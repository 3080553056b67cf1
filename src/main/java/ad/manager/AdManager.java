/*
 * Loads ads per slot key from an ordered list of AdItems and relays their events to each item's
 * NativeAdListener. A load call resets currentIndex to 0 and requests the first item. requestAd
 * and requestAdWithOptions then look up a provider in AdProviderRegistry, create a loader, and
 * wire it with an AdFallbackListener, the context and this manager as event listener. The fallback
 * listener walks to later items on failure, or stores the loader in loadedAds and runs any
 * callback that awaitAd left in pendingCallbacks.
 */
package ad.manager;

import android.content.Context;
import android.util.Log;
import android.view.View;

import app.ads.listener.AdEventListener;
import app.ads.listener.NativeAdListener;
import app.ads.model.AdItem;
import app.ads.model.AdLoader;
import app.ads.model.AdProvider;
import app.ads.model.ExtraParams;
import app.ads.model.StubAdLoader;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.HashMap;

public final class AdManager implements AdEventListener {
    /**
     * Global instance, created on demand wherever the debug flag is read.
     */
    public static AdManager instance;
    public Context context;
    public boolean debugLogEnabled;
    /**
     * Candidate ads per slot in fallback order; index 0 is tried first.
     */
    public final HashMap<String, ArrayList<AdItem>> adItemsByKey = new HashMap<>();
    /**
     * Holds at most one loader per slot; a new success releases and replaces the previous one.
     */
    public final HashMap<String,StubAdLoader> loadedAds = new HashMap<>();
    /**
     * One position for all slots, so loads started for different slots before the first finishes
     * step the same index.
     */
    public int currentIndex;
    /**
     * Holds one callback per slot, so a second awaitAd before the load completes replaces the
     * first.
     */
    public HashMap<String, Function1<StubAdLoader, Unit>> pendingCallbacks = new HashMap<>();

    /**
     * Each event handler logs under the item's placement when debugging is on, then forwards to
     * the item's nativeListener if one is set. A null item is ignored.
     */
    @Override
    public void onAdClick(AdItem adItem, View view) {
        if (adItem!=null){
            // 调试日志开关取自全局单例
            if (instance==null){
                instance = new AdManager();
            }
            if (instance.debugLogEnabled){
                Log.e(adItem.placement, "onAdClicked");
            }
        }
        if (adItem!=null){
            if (adItem.nativeListener!=null){
                adItem.nativeListener.onAdClick(adItem.placement, view);
            }
        }
    }

    @Override
    public void onAdClose(AdItem adItem, View view) {
        if (adItem!=null){
            if (instance==null){
                instance = new AdManager();
            }
            if (instance.debugLogEnabled){
                Log.e(adItem.placement, "onAdClose");
            }
        }
        if (adItem!=null){
            if (adItem.nativeListener!=null){
                adItem.nativeListener.onAdClose(adItem.placement);
            }
        }
    }

    @Override
    public void onAdShow(AdItem adItem, View view) {
        if (adItem!=null){
            if (instance==null){
                instance = new AdManager();
            }
            if (instance.debugLogEnabled){
                Log.e(adItem.placement, "onAdShow");
            }
        }
        if (adItem!=null){
            if (adItem.nativeListener!=null){
                adItem.nativeListener.onAdShow(adItem.placement, view);
            }
        }
    }

    @Override
    public void onRewardVerify(AdItem adItem, boolean rewardVerified, int rewardAmount, String rewardName) {
        if (adItem!=null){
            String message = "onRewardVerify  Boolean:" + rewardVerified + "  Int:" + rewardAmount + "  String:" + rewardName;
            if (instance==null){
                instance = new AdManager();
            }
            if (instance.debugLogEnabled){
                Log.e(adItem.placement, message);
            }
        }
        if (adItem!=null){
            if (adItem.nativeListener!=null){
                adItem.nativeListener.onRewardVerify(adItem.placement, rewardVerified, rewardAmount, rewardName);
            }
        }
    }

    @Override
    public void onSkippedVideo(AdItem adItem) {
        if (adItem!=null){
            if (instance==null){
                instance = new AdManager();
            }
            if (instance.debugLogEnabled){
                Log.e(adItem.placement, "onSkippedVideo");
            }
        }
        if (adItem!=null){
            if (adItem.nativeListener!=null){
                adItem.nativeListener.onAdSkipped(adItem.placement);
            }
        }
    }

    @Override
    public void onVideoBarClick(AdItem adItem) {
        if (adItem!=null){
            if (instance==null){
                instance = new AdManager();
            }
            if (instance.debugLogEnabled){
                Log.e(adItem.placement, "onAdVideoBarClick");
            }
        }
        if (adItem!=null){
            if (adItem.nativeListener!=null){
                adItem.nativeListener.onAdClick(adItem.placement, null);
            }
        }
    }

    @Override
    public void onVideoComplete(AdItem adItem) {
        if (adItem!=null){
            if (instance==null){
                instance = new AdManager();
            }
            if (instance.debugLogEnabled){
                Log.e(adItem.placement, "onVideoComplete");
            }
        }
        if (adItem!=null){
            if (adItem.nativeListener!=null){
                adItem.nativeListener.onAdViewed(adItem.placement, null);
            }
        }
    }

    @Override
    public void onVideoError(AdItem adItem) {
        if (adItem!=null){
            if (instance==null){
                instance = new AdManager();
            }
            if (instance.debugLogEnabled){
                Log.e(adItem.placement, "onVideoError");
            }
        }
        if (adItem!=null){
            if (adItem.nativeListener!=null){
                adItem.nativeListener.onAdVideoError(adItem.placement);
            }
        }
    }

    /**
     * Only the first item gets nativeAdListener; fallback items keep whatever listener they
     * already carry. Fallbacks go through requestAd, so extraParams applies only to the first
     * attempt.
     */
    public final void loadAdWithListener(String slotKey, ExtraParams extraParams, NativeAdListener nativeAdListener){
        this.currentIndex=0;
        // An unknown slot returns silently, and an empty list requests nothing.
        if (adItemsByKey.get(slotKey)==null){
            return;
        }
        int size = adItemsByKey.get(slotKey).size();
        if (size>0){
            AdItem adItem = adItemsByKey.get(slotKey).get(this.currentIndex);
            if (adItem!=null){
                adItem.nativeListener = nativeAdListener;
            }
            requestAdWithOptions(adItem, extraParams);
        }
    }

    /**
     * The provider and loader come from the item at currentIndex in the list for adItem's
     * placement, while loadAd receives adItem itself. Callers keep these the same by setting
     * currentIndex to that item's position before calling.
     */
    public final void requestAd(AdItem adItem){
        AdProvider provider;
        if (AdProviderRegistry.instance==null){
            AdProviderRegistry.instance = new AdProviderRegistry();
        }
        AdProviderRegistry adProviderRegistry = AdProviderRegistry.instance;
        if (adProviderRegistry!=null){
            ArrayList<AdItem> items = adItemsByKey.get(adItem!=null?adItem.placement:null);
            provider = adProviderRegistry.findProvider(items!=null?items.get(this.currentIndex):null);
        }else {
            provider=null;
        }
        AdLoader loader;
        if (provider!=null){
            ArrayList<AdItem> items = adItemsByKey.get(adItem!=null?adItem.placement:null);
            loader = provider.createLoader(items!=null?items.get(this.currentIndex):null);
        }else {
            loader=null;
        }
        if (loader!=null){
            // Each request gets a new fallback listener carrying the placement, so its result is
            // filed under that slot key.
            loader.callback = new AdFallbackListener(this,adItem!=null?adItem.placement:null);
        }
        if (loader!=null){
            loader.context = this.context;
        }
        if (loader!=null){
            loader.eventListener = this;
        }
        if (loader!=null)
            loader.loadAd(adItem);
    }

    /**
     * Same wiring as requestAd, except that the extra params are passed on to loadAd.
     */
    public final void requestAdWithOptions(AdItem adItem,ExtraParams extraParams){
        AdProvider provider;
        if (AdProviderRegistry.instance==null){
            AdProviderRegistry.instance = new AdProviderRegistry();
        }
        AdProviderRegistry adProviderRegistry = AdProviderRegistry.instance;
        if (adProviderRegistry!=null){
            ArrayList<AdItem> items = adItemsByKey.get(adItem!=null?adItem.placement:null);
            provider = adProviderRegistry.findProvider(items!=null?items.get(this.currentIndex):null);
        }else {
            provider=null;
        }
        AdLoader loader;
        if (provider!=null){
            ArrayList<AdItem> items = adItemsByKey.get(adItem!=null?adItem.placement:null);
            loader = provider.createLoader(items!=null?items.get(this.currentIndex):null);
        }else {
            loader=null;
        }
        if (loader!=null){
            loader.callback = new AdFallbackListener(this,adItem!=null?adItem.placement:null);
        }
        if (loader!=null){
            loader.context = this.context;
        }
        if (loader!=null){
            loader.eventListener = this;
        }
        if (loader!=null)
            loader.loadAd(adItem, extraParams);
    }

    @SuppressWarnings("unchecked")
    public final void awaitAd(String slotKey, Function1<? super StubAdLoader, Unit> callback){
        if (loadedAds.get(slotKey)==null){
            // The cast only changes the stored type; the callback is later invoked with a
            // StubAdLoader, which it accepts.
            this.pendingCallbacks.put(slotKey, (Function1<StubAdLoader, Unit>) callback);
        }else {
            callback.invoke(loadedAds.get(slotKey));
        }
    }

    /**
     * Plain load with no listener or extra params; fallbacks for this slot follow the same path.
     */
    public final void loadAd(String slotKey){
        currentIndex=0;
        if (adItemsByKey.get(slotKey)==null){
            return;
        }
        int size = adItemsByKey.get(slotKey).size();
        if (size>0){
            AdItem adItem = adItemsByKey.get(slotKey).get(this.currentIndex);
            requestAd(adItem);
        }
    }

    public final void loadAdWithOptions(String slotKey,ExtraParams extraParams){
        currentIndex=0;
        if (adItemsByKey.get(slotKey)==null){
            return;
        }
        int size = adItemsByKey.get(slotKey).size();
        if (size>0){
            AdItem adItem = adItemsByKey.get(slotKey).get(this.currentIndex);
            requestAdWithOptions(adItem, extraParams);
        }
    }
}
