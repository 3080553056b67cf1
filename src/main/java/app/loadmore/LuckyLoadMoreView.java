/*
 * Supplies the load-more footer for a BaseQuickAdapter list. getRootView inflates view_load_more
 * once per holder, and the other four methods return that layout's loading, complete, end and fail
 * child views, which BaseLoadMoreView switches between as the load state changes. The ids and view
 * classes used here must match the layout file.
 */
package app.loadmore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;


import com.chad.library.adapter.base.loadmore.BaseLoadMoreView;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tapapk.puffer.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * 用于加载更多的视图
 */
public final class LuckyLoadMoreView extends BaseLoadMoreView {
    @Override
    public View getRootView(ViewGroup parent) {
        // With attachToRoot set to false, the adapter attaches the view itself, while parent still
        // supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_load_more, parent, false);
        // Kotlin's non-null expression check throws NullPointerException if this value is ever
        // null.
        Intrinsics.checkNotNullExpressionValue(view, "LayoutInflater.from(pare…load_more, parent, false)");
        return view;
    }

    @Override
    public View getLoadingView(BaseViewHolder holder) {
        // The declared type drives the cast. If the XML element is not a LinearLayout, this throws
        // ClassCastException, and a missing id throws in the null check below.
        LinearLayout loadingView = holder.itemView.findViewById(R.id.load_more_loading_view);
        Intrinsics.checkNotNullExpressionValue(loadingView, "holder.itemView.load_more_loading_view");
        return loadingView;
    }

    @Override
    public View getLoadComplete(BaseViewHolder holder) {
        // This lookup and the two after it expect FrameLayout. Changing an element type in the
        // layout means changing the matching variable here too.
        FrameLayout loadCompleteView = holder.itemView.findViewById(R.id.load_more_load_complete_view);
        Intrinsics.checkNotNullExpressionValue(loadCompleteView, "holder.itemView.load_more_load_complete_view");
        return loadCompleteView;
    }

    @Override
    public View getLoadEndView(BaseViewHolder holder) {
        FrameLayout loadEndView = holder.itemView.findViewById(R.id.load_more_load_end_view);
        Intrinsics.checkNotNullExpressionValue(loadEndView, "holder.itemView.load_more_load_end_view");
        return loadEndView;
    }

    @Override
    public View getLoadFailView(BaseViewHolder holder) {
        FrameLayout loadFailView = holder.itemView.findViewById(R.id.load_more_load_fail_view);
        Intrinsics.checkNotNullExpressionValue(loadFailView, "holder.itemView.load_more_load_fail_view");
        return loadFailView;
    }
}
