/*
 * Shows a three-column grid of products fetched page by page, with pull-to-refresh and automatic
 * load more. onViewCreated sets up the adapter, its load-more module, the grid spans and the swipe
 * layout, then makes the first request. loadProducts posts the page held in pageState with the
 * login token. Its callback stops the spinner, re-enables load more, fills or extends the list and
 * advances pageState. Pull-to-refresh resets pageState to 1, and the load-more listener calls
 * loadProducts with whatever page the last success left there, so both paths share that one
 * counter.
 */
package app.account;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.http.HttpClient;
import app.http.ProductsErrorCallback;
import app.wechat.login.WxLoginManager;
import app.loadmore.LuckyLoadMoreView;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.lantevan.winner.adapter.ProductItemAdapter;
import com.tapapk.puffer.R;
import com.dratevio.network.data.Products;

import androidx.core.content.ContextCompat;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;

public final class BackpackFragment extends Fragment {

    /**
     * Created in onViewCreated. The load-more listener, the span lookup and the page callback all
     * reach the list through this field.
     */
    public ProductItemAdapter adapter;
    public PageState pageState = new PageState();

    public static final class PageState {
        /**
         * Next page number to request, starting at 1. Refresh writes 1. A successful page writes
         * its own pageNo and then adds 1 unless it was the last, so after page 2 of 5 it holds 3.
         */
        public int page = 1;

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_backpack, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        adapter = new ProductItemAdapter();

        if (adapter != null) {
            BaseLoadMoreModule loadMoreModule = adapter.getLoadMoreModule();
            if (loadMoreModule != null) {
                loadMoreModule.setLoadMoreView(new LuckyLoadMoreView());
            }
        }

        if (adapter != null) {
            adapter.setAnimationEnable(true);
        }

        if (adapter != null) {
            adapter.setOnItemClickListener(new ProductClickListener(this));
        }

        if (adapter != null) {
            BaseLoadMoreModule listenerModule = adapter.getLoadMoreModule();
            if (listenerModule != null) {
                // Each load-more trigger calls loadProducts, which requests whatever
                // pageState.page currently holds.
                listenerModule.setOnLoadMoreListener(new BackpackLoadMoreListener(this));
            }
        }

        if (adapter != null) {
            BaseLoadMoreModule autoLoadModule = adapter.getLoadMoreModule();
            if (autoLoadModule != null) {
                autoLoadModule.setAutoLoadMore(true);
            }
        }

        if (adapter != null) {
            BaseLoadMoreModule fullPageModule = adapter.getLoadMoreModule();
            if (fullPageModule != null) {
                // With this false, the module does not ask for more while the list is shorter than
                // one screen.
                fullPageModule.setEnableLoadMoreIfNotFullPage(false);
            }
        }

        // The spinner colour lookup throws if getContext() is null, so this styling runs only when it is
        // non-null.
        if (getContext() != null) {
            View colorRoot = getView();
            SwipeRefreshLayout colorSwipeLayout;
            if (!(colorRoot == null || (colorSwipeLayout = colorRoot.findViewById(R.id.swipe)) == null)) {
                int[] colors = new int[1];

                Context context = getContext();
                if (context == null) {
                    throw new NullPointerException();
                }
                colors[0] = ContextCompat.getColor(context, R.color.colorPrimary);
                colorSwipeLayout.setColorSchemeColors(colors);
            }

            View offsetRoot = getView();
            SwipeRefreshLayout offsetSwipeLayout;
            if (!(offsetRoot == null || (offsetSwipeLayout = offsetRoot.findViewById(R.id.swipe)) == null)) {
                // The spinner scales in and travels from offset 0 down to 100 pixels.
                offsetSwipeLayout.setProgressViewOffset(true, 0, 100);
            }
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(gridLayoutManager);

        // Spans are out of 3. A row holds three ordinary items, or one full-width item.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Integer itemViewType;

                if (adapter != null) {
                    itemViewType = adapter.getItemViewType(position);
                } else {
                    itemViewType = null;
                }

                // two special adapter view types take all three columns
                if (itemViewType != null && itemViewType.intValue() == ProductItemAdapter.EMPTY_VIEW) {
                    return 3;
                }
                if (itemViewType != null && itemViewType.intValue() == ProductItemAdapter.LOAD_MORE_VIEW) {
                    return 3;
                }
                return 1;
            }
        });

        ((RecyclerView) view.findViewById(R.id.recyclerView)).setAdapter(adapter);

        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipe);
        // Shows the spinner for the first load, which starts at the end of this method. The page
        // callback turns it off whether the request succeeds or fails.
        swipeRefreshLayout.setRefreshing(true);

        ((SwipeRefreshLayout) view.findViewById(R.id.swipe)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public final void onRefresh() {
                if (adapter != null) {
                    // Load more stays off during a refresh so the module cannot ask for the next
                    // page while page 1 is being fetched. The page callback switches it back on.
                    adapter.getLoadMoreModule().setEnableLoadMore(false);
                }
                pageState.page = 1;
                loadProducts();
            }
        });

        loadProducts();
    }

    /**
     * Posts one page request with difficulty 1, pageNo from pageState and pageSize 10. Both the
     * result and the error callback end in ProductPageCallback, and success tells them apart. Throws
     * NullPointerException without sending when the login manager has no token.
     */
    public final void loadProducts() {
        // The callback inflates its layouts with this context, which is taken when the request is
        // made rather than when the reply arrives.
        Context context = getContext();
        // One instance goes to both the result and the error wrapper. The products argument is
        // used only when succeeded is true and it is non-null.
        final class ProductPageCallback extends Lambda<Unit> implements Function2<Boolean, Products, Unit> {

            @Override
            public final Unit invoke(Boolean succeeded, Products products) {
                RecyclerView emptyParent;
                RecyclerView errorParent;
                boolean success = succeeded;

                SwipeRefreshLayout swipeRefreshLayout;
                View root = BackpackFragment.this.getView();
                // Runs for success and failure alike. It ends the spinner from a refresh or the
                // first load and re-enables the load more that onRefresh switched off.
                if (!(root == null || (swipeRefreshLayout = root.findViewById(R.id.swipe)) == null)) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                BaseLoadMoreModule loadMoreModule;
                if (!(adapter == null || (loadMoreModule = adapter.getLoadMoreModule()) == null)) {
                    loadMoreModule.setEnableLoadMore(true);
                }

                // Both layouts are inflated on every reply, with the grid as parent so they get
                // its layout params, but they are not attached. Only one of them becomes the
                // adapter's empty view below.
                LayoutInflater emptyInflater = LayoutInflater.from(context);
                View emptyRoot = BackpackFragment.this.getView();
                View emptyView = emptyInflater.inflate(R.layout.recycler_empty_view, (emptyRoot == null || (emptyParent = emptyRoot.findViewById(R.id.recyclerView)) == null) ? null : emptyParent, false);

                LayoutInflater errorInflater = LayoutInflater.from(context);
                View errorRoot = BackpackFragment.this.getView();
                View errorView = errorInflater.inflate(R.layout.recycler_net_error_view, (errorRoot == null || (errorParent = errorRoot.findViewById(R.id.recyclerView)) == null) ? null : errorParent, false);

                // On success the empty layout is set and the page goes to the adapter: page 1
                // replaces the list, later pages append, and the last page ends load more. On
                // failure the network error layout is set instead and load more is marked as failed.
                if (success) {
                    if (adapter != null) {
                        adapter.setEmptyView(emptyView);
                    }
                    ProductItemAdapter pageAdapter = adapter;
                    if (pageAdapter != null) {
                        pageAdapter.setUseEmpty(true);
                    }
                    if (pageAdapter != null && products != null) {
                        // Clears the module's loading state before the new rows arrive.
                        pageAdapter.getLoadMoreModule().loadMoreComplete();
                        // The server's pageNo, not the requested one, decides between replace and
                        // append. For example, a reply with pageNo 1 replaces the list even when
                        // it answers a load-more.
                        pageState.page = products.getPageNo();
                        if (pageState.page == 1) {
                            pageAdapter.setList(products.getResult());
                        } else {
                            pageAdapter.addData(products.getResult());
                        }
                        // Example: pageNo 3 with totalPage 3 stops further loads and page stays 3.
                        // pageNo 2 of 3 sets page to 3 for the next call.
                        if (pageState.page >= products.getTotalPage()) {
                            pageAdapter.getLoadMoreModule().loadMoreEnd(true);
                        } else {
                            pageState.page++;
                        }
                    }
                } else {
                    if (adapter != null) {
                        adapter.setEmptyView(errorView);
                    }
                    if (adapter != null) {
                        adapter.setUseEmpty(true);
                    }
                    if (adapter != null) {
                        BaseLoadMoreModule failedModule = adapter.getLoadMoreModule();
                        if (failedModule != null) {
                            // pageState is left unchanged here, so the next load-more asks for the
                            // same page again.
                            failedModule.loadMoreFail();
                        }
                    }
                }

                if (adapter != null) {
                    // Redraws everything after either branch so that a newly set empty view shows
                    // up.
                    adapter.notifyDataSetChanged();
                }
                return Unit.INSTANCE;
            }

            public ProductPageCallback() {
                // 2 is the arity passed to the Kotlin lambda base, matching the two parameters of
                // invoke.
                super(2);
            }
        }

        // The login manager singleton is created on first use. Its token is read again for every
        // page request.
        if (WxLoginManager.instance == null) {
            WxLoginManager.instance = new WxLoginManager();
        }

        WxLoginManager loginManager = WxLoginManager.instance;

        String token = loginManager != null ? loginManager.getToken() : null;

        if (token == null) {
            throw new NullPointerException();
        }

        // Read before posting. The callback, not this method, moves pageState on.
        int page = pageState.page;

        ProductPageCallback callback = new ProductPageCallback();

        HashMap<String, String> params = new HashMap<>();
        params.put("difficulty", String.valueOf(1));
        params.put("pageNo", String.valueOf(page));
        params.put("pageSize", String.valueOf(10));
        // Both wrappers share one callback instance, so every reply updates the same fragment
        // state whichever path it takes.
        HttpClient.INSTANCE.post(context, "https://api.app.example/kouhong/game/selectGoodsPage", params, token,
                new app.http.ProductsCallback(callback), new ProductsErrorCallback(callback));
    }

}
