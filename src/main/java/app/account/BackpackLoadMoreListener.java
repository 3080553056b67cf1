/*
 * Forwards the adapter's load-more event to the given BackpackFragment, which loads the page that
 * its pageState holds.
 */
package app.account;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

public final class BackpackLoadMoreListener implements OnLoadMoreListener {
    public final BackpackFragment backpack;


    public BackpackLoadMoreListener(BackpackFragment backpack) {
        this.backpack = backpack;
    }

    @Override
    public final void onLoadMore() {
        this.backpack.loadProducts();
    }
}
