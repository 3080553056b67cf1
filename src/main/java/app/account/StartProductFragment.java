/*
 * Shows a three-column grid of products for one difficulty level, fetched page by page from a
 * remote endpoint. onViewCreated builds the adapter, wires up pull-to-refresh and load-more, then
 * calls loadProducts for the first page. The refresh listener and LoadMoreListener call
 * loadProducts again later. pageState is the shared cursor: refresh resets it to 1, and each
 * successful reply overwrites it with the server's page numbers and advances it unless the last
 * page was reached. The reply callback stops the spinner, re-enables load-more, and either
 * replaces or appends the list data or shows the empty or error view.
 */
package app.account;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.http.HttpClient;
import app.http.ProductsCallback;
import app.http.ProductsErrorCallback;
import app.loadmore.LuckyLoadMoreView;
import app.wechat.login.WxLoginManager;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.lantevan.winner.adapter.ProductItemAdapter;
import com.tapapk.puffer.R;
import com.umeng.analytics.MobclickAgent;
import com.dratevio.network.data.Products;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class StartProductFragment extends Fragment {

    /**
     * Sent unchanged as the difficulty parameter of every page request, so each instance serves
     * one level.
     */
    public final int difficulty;
    public ProductItemAdapter adapter;
    /**
     * Cursor shared by the refresh listener, load-more and the reply callback; pageNo is the page
     * the next request asks for.
     */
    public PageState pageState;

    public StartProductFragment(int difficulty) {
        this.difficulty = difficulty;
        this.pageState = new PageState();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflated without attaching; the views are wired up in onViewCreated.
        return inflater.inflate(R.layout.fragment_start_product, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume, so the tracked page time covers only the time this
        // fragment is in the foreground.
        MobclickAgent.onPageEnd("StartProductFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("StartProductFragment");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ProductItemAdapter newAdapter = new ProductItemAdapter();
        this.adapter = newAdapter;
        BaseLoadMoreModule loadMoreModule = newAdapter.getLoadMoreModule();
        if (loadMoreModule != null) {
            // A custom footer view replaces the module's default load-more indicator.
            loadMoreModule.setLoadMoreView(new LuckyLoadMoreView());
        }
        if (adapter != null) {
            adapter.setAnimationEnable(true);
        }
        if (adapter != null) {
            adapter.setOnItemClickListener(new ProductItemClickListener(this));
        }
        if (adapter != null) {
            BaseLoadMoreModule listenerModule = adapter.getLoadMoreModule();
            if (listenerModule != null) {
                // Reaching the footer calls loadProducts with the current pageState.pageNo, which
                // the previous successful reply has already advanced.
                listenerModule.setOnLoadMoreListener(new LoadMoreListener(this));
            }
        }
        if (adapter != null) {
            BaseLoadMoreModule autoLoadModule = adapter.getLoadMoreModule();
            if (autoLoadModule != null) {
                // Load-more fires as soon as the footer scrolls into view, without waiting for a
                // tap.
                autoLoadModule.setAutoLoadMore(true);
            }
        }
        if (adapter != null) {
            BaseLoadMoreModule fullPageModule = adapter.getLoadMoreModule();
            if (fullPageModule != null) {
                // With this off, a first page too short to fill the screen does not trigger a
                // second request on its own.
                fullPageModule.setEnableLoadMoreIfNotFullPage(false);
            }
        }
        if (getContext() != null) {
            View colorRoot = getView();
            if (colorRoot != null) {
                SwipeRefreshLayout colorSwipeLayout = colorRoot.findViewById(R.id.swipe);
                if (colorSwipeLayout != null) {
                    // The refresh spinner uses a single colour, the theme's primary colour
                    // resource.
                    int[] colors = new int[1];
                    Context context = getContext();
                    if (context == null) {
                        throw new NullPointerException();
                    }
                    colors[0] = ContextCompat.getColor(context, R.color.colorPrimary);
                    colorSwipeLayout.setColorSchemeColors(colors);
                }
            }
            View offsetRoot = getView();
            if (offsetRoot != null) {
                SwipeRefreshLayout offsetSwipeLayout = offsetRoot.findViewById(R.id.swipe);
                if (offsetSwipeLayout != null) {
                    // The spinner scales in and travels from offset 0 to 100 pixels below the top
                    // edge.
                    offsetSwipeLayout.setProgressViewOffset(true, 0, 100);
                }
            }
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Load-more and empty views span all three columns, products one
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: with ten products followed by the footer, positions 0 to 9 take one
                // column each and position 10 fills the whole row of three; an empty view also
                // fills the row.
                Integer itemType = adapter != null ? adapter.getItemViewType(position) : null;
                if (itemType == null || itemType != ProductItemAdapter.EMPTY_VIEW) {
                    if (itemType == null || itemType != ProductItemAdapter.LOAD_MORE_VIEW) {
                        return 1;
                    } else {
                        return 3;
                    }
                } else {
                    return 3;
                }
            }
        });
        ((RecyclerView) view.findViewById(R.id.recyclerView)).setAdapter(this.adapter);
        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipe);
        // The spinner is shown up front because the first loadProducts call below starts without a
        // pull gesture, and the reply callback is what hides it.
        swipeRefreshLayout.setRefreshing(true);

        ((SwipeRefreshLayout) view.findViewById(R.id.swipe)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                if (adapter != null) {
                    // Turning load-more off during a refresh stops a footer-triggered request from
                    // racing the page 1 reload; the reply callback turns it back on.
                    adapter.getLoadMoreModule().setEnableLoadMore(false);
                }
                // The request now asks for page 1, and a reply reporting page 1 replaces the old
                // items instead of appending to them.
                StartProductFragment.this.pageState.pageNo = 1;
                StartProductFragment.this.loadProducts();
            }
        });
        loadProducts();
    }

    /**
     * Requests page pageState.pageNo, ten products for this fragment's difficulty, and hands the
     * reply to the callback built here. The login manager singleton is created on first use, and a
     * missing token throws NullPointerException before any request is sent.
     */
    public final void loadProducts() {
        Context context = getContext();
        if (WxLoginManager.instance == null) {
            WxLoginManager.instance = new WxLoginManager();
        }
        WxLoginManager loginManager = WxLoginManager.instance;
        String token = loginManager != null ? loginManager.getToken() : null;
        if (token == null) {
            throw new NullPointerException();
        }
        int requestDifficulty = this.difficulty;
        // pageNo is read once here, so the request carries the cursor as it was at call time.
        int pageNo = this.pageState.pageNo;
        // Two-argument function that receives the success flag and the parsed page. The success
        // and error wrappers below get the same instance, and it branches on the flag.
        final class ProductPageCallback extends Lambda<Unit> implements Function2<Boolean, Products, Unit> {
            @Override
            public Unit invoke(Boolean success, Products results) {
                boolean isSuccess = success;
                View root = getView();
                if (root != null) {
                    SwipeRefreshLayout swipeRefreshLayout = root.findViewById(R.id.swipe);
                    if (swipeRefreshLayout != null) {
                        // Stops the spinner on both outcomes, which covers the initial load as
                        // well as pull-to-refresh.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
                if (adapter != null) {
                    BaseLoadMoreModule loadMoreModule = adapter.getLoadMoreModule();
                    if (loadMoreModule != null) {
                        // Re-enables the load-more that onRefresh turned off.
                        loadMoreModule.setEnableLoadMore(true);
                    }
                }
                LayoutInflater emptyInflater = LayoutInflater.from(context);
                View emptyRoot = getView();
                // Both placeholder views are inflated for every reply, using the list only as the
                // layout parent without attaching to it; at most one of them is used.
                View emptyView = emptyInflater.inflate(R.layout.recycler_empty_view,
                        emptyRoot != null ? emptyRoot.findViewById(R.id.recyclerView) : null, false);
                LayoutInflater errorInflater = LayoutInflater.from(context);
                View errorRoot = getView();
                View errorView = errorInflater.inflate(R.layout.recycler_net_error_view,
                        errorRoot != null ? errorRoot.findViewById(R.id.recyclerView) : null, false);
                if (isSuccess) {
                    if (adapter != null) {
                        BaseLoadMoreModule completeModule = adapter.getLoadMoreModule();
                        if (completeModule != null) {
                            completeModule.loadMoreComplete();
                        }
                    }
                    if (results != null) {
                        // The server's page numbers overwrite the local cursor, so they, not the
                        // pageNo that was requested, decide below between replacing and appending.
                        pageState.totalPages = results.getTotalPage();
                        pageState.pageNo = results.getPageNo();
                    }
                    // A null result list and an empty one both fall back to the empty view.
                    if (results == null || results.getResult() == null) {
                        if (adapter != null) {
                            adapter.setEmptyView(emptyView);
                        }
                        if (adapter != null) {
                            adapter.setUseEmpty(true);
                        }
                    } else if (results.getResult().isEmpty()) {
                        if (adapter != null) {
                            adapter.setEmptyView(emptyView);
                        }
                        if (adapter != null) {
                            adapter.setUseEmpty(true);
                        }
                    }
                    // Page 1 replaces the list, which clears stale items after a refresh; later
                    // pages are appended. On page 1 with a null reply, setList receives null.
                    if (pageState.pageNo == 1) {
                        if (adapter != null) {
                            adapter.setList(results != null ? results.getResult() : null);
                        }
                    } else if (results != null) {
                        if (adapter != null) {
                            adapter.addData(results.getResult());
                        }
                    }
                    // Example with totalPages 3: the reply for page 1 advances pageNo to 2, which
                    // the next load-more requests, and the reply for page 2 advances it to 3. The
                    // reply for page 3 matches totalPages, so the footer is ended and hidden and
                    // pageNo stays at 3.
                    if (pageState.totalPages == pageState.pageNo) {
                        if (adapter != null) {
                            BaseLoadMoreModule endModule = adapter.getLoadMoreModule();
                            if (endModule != null) {
                                endModule.loadMoreEnd(true);
                            }
                        }
                    } else {
                        pageState.pageNo++;
                    }
                } else {
                    // On failure the error view takes the empty view's place and the footer
                    // switches to its failed state. pageState is left unchanged, so the next
                    // attempt requests the same page.
                    if (adapter != null) {
                        adapter.setEmptyView(errorView);
                    }
                    if (adapter != null) {
                        adapter.setUseEmpty(true);
                    }
                    if (adapter != null) {
                        BaseLoadMoreModule failModule = adapter.getLoadMoreModule();
                        if (failModule != null) {
                            failModule.loadMoreFail();
                        }
                    }
                }
                if (adapter != null) {
                    // A full rebind after every reply also covers the empty-view and footer
                    // changes made above.
                    adapter.notifyDataSetChanged();
                }
                return Unit.INSTANCE;
            }

            ProductPageCallback() {
                // Arity 2 matches the two parameters of invoke.
                super(2);
            }
        }
        ProductPageCallback callback = new ProductPageCallback();
        HttpClient httpClient = HttpClient.INSTANCE;
        String url = "https://api.example/kouhong/game/selectGoodsPage";
        HashMap<String, String> params = new HashMap<>();
        params.put("difficulty", String.valueOf(requestDifficulty));
        params.put("pageNo", String.valueOf(pageNo));
        // The page size is fixed at ten, and the token is passed separately from these form
        // parameters.
        params.put("pageSize", String.valueOf(10));
        httpClient.post(context, url, params, token, new ProductsCallback(callback), new ProductsErrorCallback(callback));
    }

    /**
     * Mutable paging cursor: pageNo starts at 1, and totalPages stays 0 until the first successful
     * reply.
     */
    public static final class PageState {
        public int pageNo = 1;
        public int totalPages;
    }

}
