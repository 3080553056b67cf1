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

/**
 * Product grid in three columns with pull-to-refresh and automatic load more, fetched from the
 * server ten items per request.
 */
public final class BackpackFragment extends Fragment {

    public ProductItemAdapter adapter;
    public PageState pageState = new PageState();

    /**
     * page starts at 1 and is sent as pageNo. A pull-to-refresh sets it back to 1.
     */
    public static final class PageState {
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
        // A new adapter is made on each onViewCreated, so the listeners and load-more settings
        // below are applied to it again every time.
        adapter = new ProductItemAdapter();

        ProductItemAdapter productItemAdapter = adapter;
        if (productItemAdapter != null) {
            BaseLoadMoreModule loadMoreModule = productItemAdapter.getLoadMoreModule();
            if (loadMoreModule != null) {
                loadMoreModule.setLoadMoreView(new LuckyLoadMoreView());
            }
        }

        ProductItemAdapter productItemAdapter2 = adapter;
        if (productItemAdapter2 != null) {
            productItemAdapter2.setAnimationEnable(true);
        }

        ProductItemAdapter productItemAdapter3 = adapter;
        if (productItemAdapter3 != null) {
            productItemAdapter3.setOnItemClickListener(new ProductClickListener(this));
        }

        ProductItemAdapter productItemAdapter4 = adapter;
        if (productItemAdapter4 != null) {
            BaseLoadMoreModule loadMoreModule2 = productItemAdapter4.getLoadMoreModule();
            if (loadMoreModule2 != null) {
                // Load more calls loadProducts with whatever page pageState holds at that moment.
                loadMoreModule2.setOnLoadMoreListener(new BackpackLoadMoreListener(this));
            }
        }

        ProductItemAdapter productItemAdapter5 = adapter;
        if (productItemAdapter5 != null) {
            BaseLoadMoreModule loadMoreModule3 = productItemAdapter5.getLoadMoreModule();
            if (loadMoreModule3 != null) {
                loadMoreModule3.setAutoLoadMore(true);
            }
        }

        ProductItemAdapter productItemAdapter6 = adapter;
        if (productItemAdapter6 != null) {
            BaseLoadMoreModule loadMoreModule4 = productItemAdapter6.getLoadMoreModule();
            if (loadMoreModule4 != null) {
                // A first page too short to fill the list does not trigger load more by itself.
                loadMoreModule4.setEnableLoadMoreIfNotFullPage(false);
            }
        }

        // The spinner colour lookup throws if getContext() is null, so this styling runs only when it is
        // non-null.
        if (getContext() != null) {
            View view2 = getView();
            SwipeRefreshLayout swipeRefreshLayout;
            if (!(view2 == null || (swipeRefreshLayout = (SwipeRefreshLayout) view2.findViewById(R.id.swipe)) == null)) {
                int[] iArr = new int[1];

                Context context = getContext();
                if (context == null) {
                    throw new NullPointerException();
                }
                iArr[0] = ContextCompat.getColor(context, R.color.colorPrimary);
                swipeRefreshLayout.setColorSchemeColors(iArr);
            }

            View view3 = getView();
            SwipeRefreshLayout swipeRefreshLayout2;
            if (!(view3 == null || (swipeRefreshLayout2 = (SwipeRefreshLayout) view3.findViewById(R.id.swipe)) == null)) {
                // The spinner scales in and travels from 0 to 100 raw pixels from the top, so the
                // distance on screen varies with density.
                swipeRefreshLayout2.setProgressViewOffset(true, 0, 100);
            }
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(gridLayoutManager);

        // Spans are out of 3. A row holds three ordinary items, or one full-width item.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                Integer itemViewType;
                ProductItemAdapter productItemAdapter = adapter;

                if (productItemAdapter != null) {
                    itemViewType = productItemAdapter.getItemViewType(i);
                } else {
                    itemViewType = null;
                }

                // two special adapter view types take all three columns
                if (itemViewType != null && itemViewType.intValue() == 268436821) {
                    return 3;
                }
                if (itemViewType != null && itemViewType.intValue() == 268436002) {
                    return 3;
                }
                return 1;
            }
        });

        RecyclerView recyclerView2 = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView2.setAdapter(adapter);

        SwipeRefreshLayout swipeRefreshLayout3 = (SwipeRefreshLayout) view.findViewById(R.id.swipe);
        // Shows the spinner for the first load. The request callback turns it off on success and
        // on failure alike.
        swipeRefreshLayout3.setRefreshing(true);

        ((SwipeRefreshLayout) view.findViewById(R.id.swipe)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public final void onRefresh() {
                ProductItemAdapter productItemAdapter = adapter;
                if (productItemAdapter != null) {
                    // Load more is switched off so it cannot fire alongside the refresh. The
                    // callback turns it back on.
                    productItemAdapter.getLoadMoreModule().setEnableLoadMore(false);
                }
                pageState.page = 1;
                loadProducts();
            }
        });

        loadProducts();
    }

    /**
     * Posts one page request with difficulty 1, pageNo from pageState and pageSize 10. Both the
     * result and the error callback end in ProductsCallback, and success tells them apart. Throws
     * NullPointerException without sending when the login manager has no token.
     */
    public final void loadProducts() {
        Context context = getContext();
        final class ProductsCallback extends Lambda<Unit> implements Function2<Boolean, Products, Unit> {

            @Override
            public final Unit invoke(Boolean obj, Products obj2) {
                RecyclerView recyclerView;
                RecyclerView recyclerView2;
                boolean success = (Boolean) obj;

                Products products = (Products) obj2;
                SwipeRefreshLayout swipeRefreshLayout;
                View view = BackpackFragment.this.getView();
                // Runs for both outcomes: the spinner stops and load more is re-enabled before the
                // success branch.
                if (!(view == null || (swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe)) == null)) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                ProductItemAdapter productItemAdapter = adapter;
                BaseLoadMoreModule loadMoreModule;
                if (!(productItemAdapter == null || (loadMoreModule = productItemAdapter.getLoadMoreModule()) == null)) {
                    loadMoreModule.setEnableLoadMore(true);
                }

                LayoutInflater layoutInflater = LayoutInflater.from(context);
                View view2 = BackpackFragment.this.getView();
                // The list is passed only as the parent for layout params, and the view is not
                // attached. Null is passed once the view is gone.
                View inflate = layoutInflater.inflate(R.layout.recycler_empty_view, (view2 == null || (recyclerView = (RecyclerView) view2.findViewById(R.id.recyclerView)) == null) ? null : recyclerView, false);

                LayoutInflater layoutInflater2 = LayoutInflater.from(context);
                View view3 = BackpackFragment.this.getView();
                View inflate2 = layoutInflater2.inflate(R.layout.recycler_net_error_view, (view3 == null || (recyclerView2 = (RecyclerView) view3.findViewById(R.id.recyclerView)) == null) ? null : recyclerView2, false);

                // On success the empty layout is set and the page goes to the adapter: page 1
                // replaces the list, later pages append, and the last page ends load more. On
                // failure the network error layout is set instead and load more is marked as failed.
                if (success) {
                    ProductItemAdapter productItemAdapter2 = adapter;
                    if (productItemAdapter2 != null) {
                        productItemAdapter2.setEmptyView(inflate);
                    }
                    ProductItemAdapter productItemAdapter3 = adapter;
                    if (productItemAdapter3 != null) {
                        productItemAdapter3.setUseEmpty(true);
                    }
                    if (productItemAdapter3 != null && products != null) {
                        productItemAdapter3.getLoadMoreModule().loadMoreComplete();
                        pageState.page = products.getPageNo();
                        if (pageState.page == 1) {
                            productItemAdapter3.setList(products.getResult());
                        } else {
                            productItemAdapter3.addData(products.getResult());
                        }
                        if (pageState.page >= products.getTotalPage()) {
                            productItemAdapter3.getLoadMoreModule().loadMoreEnd(true);
                        } else {
                            pageState.page++;
                        }
                    }
                } else {
                    ProductItemAdapter productItemAdapter4 = adapter;
                    if (productItemAdapter4 != null) {
                        productItemAdapter4.setEmptyView(inflate2);
                    }
                    ProductItemAdapter productItemAdapter5 = adapter;
                    if (productItemAdapter5 != null) {
                        productItemAdapter5.setUseEmpty(true);
                    }
                    ProductItemAdapter productItemAdapter6 = adapter;
                    if (productItemAdapter6 != null) {
                        BaseLoadMoreModule failedModule = productItemAdapter6.getLoadMoreModule();
                        if (failedModule != null) {
                            failedModule.loadMoreFail();
                        }
                    }
                }

                ProductItemAdapter productItemAdapter7 = adapter;
                if (productItemAdapter7 != null) {
                    productItemAdapter7.notifyDataSetChanged();
                }
                return Unit.INSTANCE;
            }

            public ProductsCallback() {
                super(2);
            }
        }

        if (WxLoginManager.instance == null) {
            WxLoginManager.instance = new WxLoginManager();
        }

        WxLoginManager userManager = WxLoginManager.instance;

        String token = userManager != null ? userManager.getToken() : null;

        if (token == null) {
            throw new NullPointerException();
        }

        // The page is read when the request is built, so later changes do not affect this request.
        int page = pageState.page;

        ProductsCallback productsCallback = new ProductsCallback();

        HashMap<String, String> map = new HashMap<>();
        map.put("difficulty", String.valueOf(1));
        map.put("pageNo", String.valueOf(page));
        map.put("pageSize", String.valueOf(10));
        HttpClient.INSTANCE.post(context, "https://api.app.example/kouhong/game/selectGoodsPage", map, token,
                new app.http.ProductsCallback(productsCallback), new ProductsErrorCallback(productsCallback));
    }

}
