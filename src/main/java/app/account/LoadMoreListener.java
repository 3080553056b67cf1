/*
 * Forwards each load-more event from the product list adapter to
 * StartProductFragment.loadProducts, which requests the next page.
 */
package app.account;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

public final class LoadMoreListener implements OnLoadMoreListener {
    public final StartProductFragment fragment;

    public LoadMoreListener(StartProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoadMore() {
        this.fragment.loadProducts();
    }
}
