package app.ads.model;

import android.content.Context;

import ad.manager.AdViewHolder;
import app.ads.listener.AdEventListener;
import app.ads.listener.AdLoadCallback;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

/*
加载器*/

public abstract class AdLoader<T extends AdViewHolder> {
    public ArrayList<T> ads = new ArrayList<>();
    public Context context;
    public AdEventListener eventListener;
    public AdLoadCallback callback;
    /**
     * True once an ad is ready to show; cleared after a failure or after a show.
     */
    public boolean adReady;

    public abstract boolean loadAd(AdItem adItem);
    public abstract boolean loadAd(AdItem adItem, ExtraParams extra);

    /**
     * A callback must be set first. Otherwise this throws before adReady is cleared.
     */
    public final void onLoadFailed(String reason) {
        if (reason == null) {
            Intrinsics.checkNotNullParameter(reason, "error");
            throw null;
        }
        if (callback == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adLoadCallBack");
            throw null;
        }
        callback.onAdLoadFailed(reason);
        adReady = false;
    }

    /**
     * Marks the loader ready, then notifies the callback, so the callback may show the ad at once.
     * A null callback throws and leaves the flag unchanged.
     */
    public final void onLoadSuccess(StubAdLoader loader) {
        if (loader == null) {
            Intrinsics.checkNotNullParameter(loader, "adsRequest");
            throw null;
        }
        if (callback == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adLoadCallBack");
            throw null;
        }
        adReady = true;
        callback.onAdLoaded(loader);
    }
}
