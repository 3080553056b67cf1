/*
 * Describes one ad request: provider, ad type, code id, placement and an optional placement
 * listener. AdProviderFactory chooses a loader from adType, and loaders pass the item back with
 * every event.
 */
package app.ads.model;

import app.ads.listener.NativeAdListener;
import kotlin.jvm.internal.Intrinsics;

/**
 * 广告数据
 */
public final class AdItem {
    public final String provider, adType;
    public final String codeId;
    public final String placement;
    /**
     * This field is not final, so it can be swapped after construction. Since equals and hashCode
     * read it, changing it on an item kept in a hash set or used as a map key hides that entry.
     */
    public  NativeAdListener nativeListener;

    public AdItem(String provider, String adType, String codeId, String placement, NativeAdListener nativeListener) {
        this.provider = provider;
        this.adType = adType;
        this.codeId = codeId;
        this.placement = placement;
        this.nativeListener = nativeListener;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof AdItem)) return false;
        AdItem adItem = (AdItem) other;
        // Compares all five fields with null-safe equality, so two items differ even if only their
        // listeners differ.
        return Intrinsics.areEqual(provider, adItem.provider) && Intrinsics.areEqual(adType, adItem.adType) && Intrinsics.areEqual(codeId, adItem.codeId) && Intrinsics.areEqual(placement, adItem.placement) && Intrinsics.areEqual(nativeListener, adItem.nativeListener);
    }

    @Override
    public int hashCode() {
        // Uses a 31-multiplier fold with null counting as 0, so an item whose five fields are all
        // null hashes to 0.
        int result = provider != null ? provider.hashCode() : 0;
        result = 31 * result + (adType != null ? adType.hashCode() : 0);
        result = 31 * result + (codeId != null ? codeId.hashCode() : 0);
        result = 31 * result + (placement != null ? placement.hashCode() : 0);
        result = 31 * result + (nativeListener != null ? nativeListener.hashCode() : 0);
        return result;
    }
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The labels differ from the field names: codeId prints as pid and nativeListener as
        // listenNativeCallBack.
        sb.append("AdsItem(");
        sb.append("provider=");
        sb.append(provider);
        sb.append(", ");
        sb.append("adType=");
        sb.append(adType);
        sb.append(", ");
        sb.append("pid=");
        sb.append(codeId);
        sb.append(", ");
        sb.append("placement=");
        sb.append(placement);
        sb.append(", ");
        sb.append("listenNativeCallBack=");
        sb.append(nativeListener);
        sb.append(")");
        return sb.toString();
    }
}
