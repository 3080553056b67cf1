/*
 * Receives the load result for one slot key and drives the fallback chain kept on an AdManager. On
 * failure it advances the manager's currentIndex and requests the next AdItem listed for the slot,
 * until the list runs out. On success it stores the loader as the slot's loaded ad, releasing any
 * earlier one, resets the index and hands the loader to a waiting callback. Debug logging is gated
 * by the flag on the global AdManager.instance, which need not be the manager passed in.
 */
package ad.manager;

import android.util.Log;

import app.ads.listener.AdLoadCallback;
import app.ads.model.AdItem;
import app.ads.model.StubAdLoader;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

/**
 * 实现加载广告的回调，当加载成功时，保存成功的广告，当加载失败时，尝试加载下一个替补广告
 */
public final class AdFallbackListener implements AdLoadCallback {
    /** 广告位的key值 */
    public final String slotKey;
    public final AdManager manager;
    public AdFallbackListener(AdManager manager,String slotKey){
        this.manager=manager;
        this.slotKey=slotKey;
    }

    @Override
    public void onAdLoadFailed(String reason) {
        String message = "广告加载失败 "+reason+" 广告位："+slotKey+" 加载替补";
        // 调试日志开关取自全局单例
        if (AdManager.instance==null){
            AdManager.instance = new AdManager();
        }
        // The instance may have just been created above, with debugLogEnabled false, so nothing
        // logs unless the flag was set on that instance.
        if (AdManager.instance.debugLogEnabled){
            Log.e("AdManager", message);
        }
        // Example: with three items, a failure at index 0 passes 0 < 2, so item 1 is requested. A
        // failure at index 2 fails 2 < 2, and the chain stops.
        int failedIndex=manager.currentIndex;
        Integer size = manager.adItemsByKey.get(slotKey).size();
        if (failedIndex<size-1){
            String retryMessage = "广告加载失败 广告位："+slotKey+" 正在加载替补";
            if (AdManager.instance==null){
                AdManager.instance = new AdManager();
            }
            if (AdManager.instance.debugLogEnabled){
                Log.e("AdManager", retryMessage);
            }
            // The index is bumped before the lookup because requestAd resolves the provider from
            // the item at currentIndex, which must match the item it loads.
            manager.currentIndex++;
            ArrayList<AdItem> items = manager.adItemsByKey.get(slotKey);
            manager.requestAd(items!=null?items.get(manager.currentIndex):null);
        }else {
            String noFallbackMessage = "广告加载失败 广告位："+slotKey+" 没有替补";
            if (AdManager.instance==null){
                AdManager.instance = new AdManager();
            }
            if (AdManager.instance.debugLogEnabled){
                Log.e("AdManager", noFallbackMessage);
            }
        }
    }

    @Override
    public void onAdLoaded(StubAdLoader adLoader) {
        if (slotKey==null){
            return;
        }
        if (manager.loadedAds.get(slotKey)!=null){
            StubAdLoader previousLoader = manager.loadedAds.get(slotKey);
            if (previousLoader!=null)
                previousLoader.release();
        }
        manager.loadedAds.put(slotKey, adLoader);
        // The index is shared by all slots, so it is reset here to let the next load start from
        // the first item.
        manager.currentIndex=0;
        Function1<? super StubAdLoader, Unit> pendingCallback = manager.pendingCallbacks.get(slotKey);
        if (pendingCallback!=null){
            pendingCallback.invoke(adLoader);
        }
        manager.pendingCallbacks.remove(slotKey);
        String message = "广告加载成功 广告位："+slotKey+" 广告数量："+manager.loadedAds.size();
        if (AdManager.instance==null){
            AdManager.instance = new AdManager();
        }
        if (AdManager.instance.debugLogEnabled){
            Log.e("AdManager", message);
        }
    }
}
