/*
 * Reacts to a dislike choice by emptying the ad container held by the given ExpressAdLoader, so
 * the disliked ad disappears; the chosen word itself is not used.
 */
package app.ad.express;

import android.view.ViewGroup;

import app.ads.adapter.dialog.DislikeDialog;

import com.bytedance.sdk.openadsdk.FilterWord;

public final class FeedDislikeHandler implements DislikeDialog.DislikeCallback {

    public final ExpressAdLoader loader;

    public FeedDislikeHandler(ExpressAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void onWordSelected(FilterWord word) {
        ViewGroup container = loader.container;
        // A loader that has no container yet turns the choice into a no-op.
        if (container != null) container.removeAllViews();
    }
}
