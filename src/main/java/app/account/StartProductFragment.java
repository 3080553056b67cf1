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

/**
 * Product grid for one difficulty, paged from the server. pageState holds the next page to request
 * and the total pages from the last successful reply.
 */
public final class StartProductFragment extends Fragment {

    public final int difficulty;
    public ProductItemAdapter adapter;
    public PageState pageState;

    /**
     * The difficulty is fixed per instance and sent unchanged with every page request.
     */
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
        return inflater.inflate(R.layout.fragment_start_product, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume. Both calls must use the same page name.
        MobclickAgent.onPageEnd("StartProductFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("StartProductFragment");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A new adapter is built each time the view is created, so list contents and load-more
        // state do not survive view recreation.
        ProductItemAdapter bDefaultLoadMoreView = new ProductItemAdapter();
        this.adapter = bDefaultLoadMoreView;
        BaseLoadMoreModule loadMoreModule = bDefaultLoadMoreView.getLoadMoreModule();
        if (loadMoreModule != null) {
            loadMoreModule.setLoadMoreView(new LuckyLoadMoreView());
        }
        ProductItemAdapter productItemAdapter = this.adapter;
        if (productItemAdapter != null) {
            productItemAdapter.setAnimationEnable(true);
        }
        ProductItemAdapter productItemAdapter2 = this.adapter;
        if (productItemAdapter2 != null) {
            productItemAdapter2.setOnItemClickListener(new ProductItemClickListener(this));
        }
        ProductItemAdapter productItemAdapter3 = this.adapter;
        if (productItemAdapter3 != null) {
            BaseLoadMoreModule product_1 = productItemAdapter3.getLoadMoreModule();
            if (product_1 != null) {
                product_1.setOnLoadMoreListener(new LoadMoreListener(this));
            }
        }
        ProductItemAdapter productItemAdapter4 = this.adapter;
        if (productItemAdapter4 != null) {
            BaseLoadMoreModule product_2 = productItemAdapter4.getLoadMoreModule();
            if (product_2 != null) {
                product_2.setAutoLoadMore(true);
            }
        }
        ProductItemAdapter productItemAdapter5 = this.adapter;
        if (productItemAdapter5 != null) {
            BaseLoadMoreModule product_3 = productItemAdapter5.getLoadMoreModule();
            if (product_3 != null) {
                // If the first page does not fill the screen, load-more will not fire on its own.
                product_3.setEnableLoadMoreIfNotFullPage(false);
            }
        }
        if (getContext() != null) {
            View root = getView();
            if (root != null) {
                SwipeRefreshLayout progress = (SwipeRefreshLayout) root.findViewById(R.id.swipe);
                if (progress != null) {
                    int[] iArr = new int[1];
                    Context context = getContext();
                    if (context == null) {
                        throw new NullPointerException();
                    }
                    iArr[0] = ContextCompat.getColor(context, R.color.colorPrimary);
                    progress.setColorSchemeColors(iArr);
                }
            }
            View root2 = getView();
            if (root2 != null) {
                SwipeRefreshLayout swipe = (SwipeRefreshLayout) root2.findViewById(R.id.swipe);
                if (swipe != null) {
                    // The refresh spinner scales in and travels from the top edge to 100 pixels
                    // down.
                    swipe.setProgressViewOffset(true, 0, 100);
                }
            }
        }
        // Three spans per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        RecyclerView rv_product = (RecyclerView) view.findViewById(R.id.recyclerView);
        rv_product.setLayoutManager(gridLayoutManager);
        // Load-more and empty views span all three columns, products one
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                ProductItemAdapter productItemAdapter6 = StartProductFragment.this.adapter;
                Integer itemType = productItemAdapter6 != null ? productItemAdapter6.getItemViewType(position) : null;
                // A null adapter falls through to one span. These two type constants must equal
                // what the adapter reports, or those rows shrink to one cell.
                if (itemType == null || itemType != 268436821) {
                    if (itemType == null || itemType != 268436002) {
                        return 1;
                    } else {
                        return 3;
                    }
                } else {
                    return 3;
                }
            }
        });
        RecyclerView rv_product_recycler = (RecyclerView) view.findViewById(R.id.recyclerView);
        rv_product_recycler.setAdapter(this.adapter);
        SwipeRefreshLayout swipe_ll = (SwipeRefreshLayout) view.findViewById(R.id.swipe);
        // Shows the spinner before the first request. The reply callback clears it on both success
        // and failure.
        swipe_ll.setRefreshing(true);

        SwipeRefreshLayout swipe_ll_refresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe);
        swipe_ll_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                ProductItemAdapter productItemAdapter6 = StartProductFragment.this.adapter;
                if (productItemAdapter6 != null) {
                    // Blocks scroll-triggered loads while page 1 reloads, so no stale page can
                    // append. The reply re-enables it.
                    productItemAdapter6.getLoadMoreModule().setEnableLoadMore(false);
                }
                // Page 1 makes the reply replace the list instead of appending to it.
                StartProductFragment.this.pageState.pageNo = 1;
                StartProductFragment.this.loadProducts();
            }
        });
        loadProducts();
    }

    /**
     * Shared by first load, pull-to-refresh and load-more, all driven by pageState.pageNo.
     * Requires a logged-in token, or it throws before any request is sent.
     */
    public final void loadProducts() {
        Context context = getContext();
        // Creates the shared login manager on first use.
        if (WxLoginManager.instance == null) {
            WxLoginManager.instance = new WxLoginManager();
        }
        WxLoginManager instance = WxLoginManager.instance;
        String token = instance != null ? instance.getToken() : null;
        if (token == null) {
            throw new NullPointerException();
        }
        int i = this.difficulty;
        // This captures the page requested now. The reply, not this value, decides what pageState
        // holds next.
        int pageNo = this.pageState.pageNo;
        final class ProductPageCallback extends Lambda<Unit> implements Function2<Boolean, Products, Unit> {
            @Override
            public Unit invoke(Boolean success, Products results) {
                // Both the success and error wrappers land here, so the spinner and load-more
                // reset run on every reply.
                boolean isSuccess = success;
                View root = getView();
                if (root != null) {
                    SwipeRefreshLayout swipe_ll = (SwipeRefreshLayout) root.findViewById(R.id.swipe);
                    if (swipe_ll != null) {
                        swipe_ll.setRefreshing(false);
                    }
                }
                ProductItemAdapter productItemAdapter6 = adapter;
                if (productItemAdapter6 != null) {
                    BaseLoadMoreModule product_4 = productItemAdapter6.getLoadMoreModule();
                    if (product_4 != null) {
                        product_4.setEnableLoadMore(true);
                    }
                }
                // The empty and error views are both inflated against the RecyclerView's layout
                // params without being attached. Only one of them is used.
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                View emptyParent = getView();
                View inflate = layoutInflater.inflate(R.layout.recycler_empty_view,
                        emptyParent != null ? (RecyclerView) emptyParent.findViewById(R.id.recyclerView) : null, false);
                LayoutInflater layoutInflater2 = LayoutInflater.from(context);
                View errorParent = getView();
                View inflate2 = layoutInflater2.inflate(R.layout.recycler_net_error_view,
                        errorParent != null ? (RecyclerView) errorParent.findViewById(R.id.recyclerView) : null, false);
                ProductItemAdapter productItemAdapter7;
                if (isSuccess) {
                    ProductItemAdapter productItemAdapter8 = adapter;
                    if (productItemAdapter8 != null) {
                        BaseLoadMoreModule product_5 = productItemAdapter8.getLoadMoreModule();
                        if (product_5 != null) {
                            product_5.loadMoreComplete();
                        }
                    }
                    // The server's pageNo overwrites the local counter, so replace-or-append below
                    // follows the page the server says it returned.
                    if (results != null) {
                        pageState.totalPages = results.getTotalPage();
                        pageState.pageNo = results.getPageNo();
                    }
                    // A null reply, a null list or an empty list all show the empty view.
                    if (results == null || results.getResult() == null) {
                        ProductItemAdapter productItemAdapter10 = adapter;
                        if (productItemAdapter10 != null) {
                            productItemAdapter10.setEmptyView(inflate);
                        }
                        productItemAdapter7 = adapter;
                        if (productItemAdapter7 != null) {
                            productItemAdapter7.setUseEmpty(true);
                        }
                    } else if (results.getResult().isEmpty()) {
                        ProductItemAdapter productItemAdapter11 = adapter;
                        if (productItemAdapter11 != null) {
                            productItemAdapter11.setEmptyView(inflate);
                        }
                        productItemAdapter7 = adapter;
                        if (productItemAdapter7 != null) {
                            productItemAdapter7.setUseEmpty(true);
                        }
                    }
                    // Page 1 replaces the whole list, and a null result clears it. Later pages
                    // append.
                    if (pageState.pageNo == 1) {
                        ProductItemAdapter productItemAdapter12 = adapter;
                        if (productItemAdapter12 != null) {
                            productItemAdapter12.setList(results != null ? results.getResult() : null);
                        }
                    } else if (results != null) {
                        ProductItemAdapter productItemAdapter13 = adapter;
                        if (productItemAdapter13 != null) {
                            productItemAdapter13.addData(results.getResult());
                        }
                    }
                    // On the last page, loadMoreEnd(true) stops further loads and hides the
                    // footer. Otherwise advance, e.g. totalPages 3 and reply pageNo 2 gives pageNo
                    // 3, and the reply for page 3 ends loading.
                    if (pageState.totalPages == pageState.pageNo) {
                        ProductItemAdapter productItemAdapter14 = adapter;
                        if (productItemAdapter14 != null) {
                            BaseLoadMoreModule product_6 = productItemAdapter14.getLoadMoreModule();
                            if (product_6 != null) {
                                product_6.loadMoreEnd(true);
                            }
                        }
                    } else {
                        pageState.pageNo++;
                    }
                } else {
                    // On failure pageState is left unchanged, so a retry asks for the same page.
                    // The error view takes the empty view's place.
                    ProductItemAdapter productItemAdapter15 = adapter;
                    if (productItemAdapter15 != null) {
                        productItemAdapter15.setEmptyView(inflate2);
                    }
                    productItemAdapter7 = adapter;
                    if (productItemAdapter7 != null) {
                        productItemAdapter7.setUseEmpty(true);
                    }
                    ProductItemAdapter productItemAdapter16 = adapter;
                    if (productItemAdapter16 != null) {
                        BaseLoadMoreModule product_7 = productItemAdapter16.getLoadMoreModule();
                        if (product_7 != null) {
                            product_7.loadMoreFail();
                        }
                    }
                }
                ProductItemAdapter productItemAdapter17 = adapter;
                if (productItemAdapter17 != null) {
                    // Redraws everything after each reply, whatever the outcome.
                    productItemAdapter17.notifyDataSetChanged();
                }
                return Unit.INSTANCE;
            }

            ProductPageCallback() {
                super(2);
            }
        }
        ProductPageCallback callback = new ProductPageCallback();
        HttpClient instance2 = HttpClient.INSTANCE;
        String url = "https://api.example/kouhong/game/selectGoodsPage";
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("difficulty", String.valueOf(i));
        hashMap.put("pageNo", String.valueOf(pageNo));
        // Fixed page size of 10 items.
        hashMap.put("pageSize", String.valueOf(10));
        // Both wrappers deliver to the same callback, which branches on its first argument.
        instance2.post(context, url, hashMap, token, new ProductsCallback(callback), new ProductsErrorCallback(callback));
    }

    /**
     * pageNo starts at 1. totalPages stays 0 until the first successful reply.
     */
    public static final class PageState {
        public int pageNo = 1;
        public int totalPages;
    }

}
