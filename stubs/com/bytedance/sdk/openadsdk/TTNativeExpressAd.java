// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk): not the real SDK, it serves placeholder
// ads on this machine only.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A loaded express (banner) ad. render() makes a placeholder view, a TextView "广告" on a coloured
 * background, and reports onRenderSuccess with it. A click on the view reports onAdClicked, its
 * attach to a window reports onAdShow, and a long click is the ad's close: it shows the dislike
 * dialog set with setDislikeDialog.
 */
public final class TTNativeExpressAd {
    private static final int INTERACTION_TYPE = 2;
    private static final float DEFAULT_HEIGHT_DP = 60;

    private final Context context;
    private final AdSlot adSlot;
    private final List<FilterWord> filterWords = new ArrayList<>();
    private ExpressAdInteractionListener listener;
    private TTDislikeDialogAbstract dislikeDialog;

    TTNativeExpressAd(Context context, AdSlot adSlot) {
        this.context = context;
        this.adSlot = adSlot;
        // These three filter words are fixed here; the real SDK supplies filter words with each ad
        // it loads.
        filterWords.add(new FilterWord("1", "不感兴趣"));
        filterWords.add(new FilterWord("2", "内容质量差"));
        filterWords.add(new FilterWord("3", "重复出现"));
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public List<FilterWord> getFilterWords() {
        return filterWords;
    }

    public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
        this.dislikeDialog = dialog;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        TTAdNative.MAIN.post(() -> {
            ExpressAdInteractionListener l = listener;
            if (l == null) {
                return;
            }
            if (context == null) {
                l.onRenderFail(null, "no context to render in", 107);
                return;
            }
            float density = context.getResources().getDisplayMetrics().density;
            float widthDp = adSlot.expressWidthDp;
            float heightDp = adSlot.expressHeightDp > 0 ? adSlot.expressHeightDp : DEFAULT_HEIGHT_DP;
            final TextView view = new TextView(context);
            view.setText("广告");
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(Color.rgb(0xFF, 0x98, 0x00));
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    widthDp > 0 ? (int) (widthDp * density) : ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (heightDp * density)));
            view.setOnClickListener(v -> {
                if (listener != null) listener.onAdClicked(v, INTERACTION_TYPE);
            });
            view.setOnLongClickListener(v -> {
                if (dislikeDialog == null) return false;
                dislikeDialog.show();
                return true;
            });
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (listener != null) listener.onAdShow(v, INTERACTION_TYPE);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            l.onRenderSuccess(view, widthDp, heightDp);
        });
    }

    /**
     * Here destroy only drops the listener and dialog, so a view already rendered keeps its click
     * handlers but reports to no one.
     */
    public void destroy() {
        listener = null;
        dislikeDialog = null;
    }
}
