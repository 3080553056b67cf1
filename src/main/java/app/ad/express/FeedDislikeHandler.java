package app.ad.express;

import android.view.ViewGroup;

import app.ads.adapter.dialog.DislikeDialog;

import com.bytedance.sdk.openadsdk.FilterWord;

public final class FeedDislikeHandler implements DislikeDialog.DislikeCallback {

    public final ExpressAdProvider dialog;

    public FeedDislikeHandler(ExpressAdProvider dialog) {
        this.dialog = dialog;
    }

    /**
     * Clears the whole container for any word, including null. If no container is set, nothing
     * happens.
     */
    @Override
    public final void onWordSelected(FilterWord word) {
        ViewGroup container = dialog.container;
        if (container != null) container.removeAllViews();
    }
}
