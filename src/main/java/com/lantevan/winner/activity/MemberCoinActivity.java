/*
 * Loads a list of member products from the server, lets the user pick one, and starts a WeChat
 * payment for the chosen product. `loadProducts` fills `products` and `memberAdapter.selectedId`.
 * The item click handler and the buy button both read that shared state. The buy button stays
 * disabled until a load returns a non-empty list, and is disabled again after an empty or failed
 * load. Each network call passes one lambda to both its success callback and its exception
 * callback, and the lambda's boolean tells the two outcomes apart. Views are fetched through
 * `getCachedView`, which remembers each `findViewById` result.
 */
package com.lantevan.winner.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.valrilor.dialog.LoadingDialog;
import app.http.ExceptionCallback;
import app.http.MemberProductListCallback;
import app.http.HttpClient;
import app.http.PayInfoCallback;
import app.wechat.login.WxLoginManager;
import app.wechat.pay.PayResultNotifier;
import com.util.ui.statusbar.ViewHelper;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.lantevan.winner.adapter.MemberItemAdapter;
import com.tapapk.puffer.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dratevio.network.data.MemberProduct;
import com.dratevio.network.data.PayInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import java.util.HashMap;
import java.util.List;

/**
 * 积分充值
 *
 */
public final class MemberCoinActivity extends BaseActivity {
  /**
   * Holds the list rows and `selectedId`, the product id the buy button sends as goodsId.
   */
  public MemberItemAdapter memberAdapter;
  /**
   * The last list from a successful load; the click handler turns a row position into a product id
   * through it.
   */
  public List<MemberProduct> products;

  /**
   * The buy button is disabled here, before the first `loadProducts` call; only a successful,
   * non-empty load enables it.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_member_coin);
    setSupportActionBar((Toolbar) getCachedView(R.id.toolbar));
    ViewHelper.setupStatusBar(this);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
    //使用NavigationBack按钮时关闭当前页面
    ((Toolbar) getCachedView(R.id.toolbar)).setNavigationOnClickListener(view -> {
      finish();
    });
    //默认禁用，网络请求完成后恢复
    ((MaterialButton) getCachedView(R.id.buyButton)).setEnabled(false);
    //创建会员套餐适配器
    memberAdapter = new MemberItemAdapter();
    ((RecyclerView) getCachedView(R.id.recyclerView)).setAdapter(memberAdapter);
    ((RecyclerView) getCachedView(R.id.recyclerView)).setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    //下拉刷新
    ((SwipeRefreshLayout) getCachedView(R.id.swipe)).setOnRefreshListener(this::loadProducts);
    //首次网络请求
    loadProducts();
    //设置点击事件
    if (memberAdapter != null) {
      // Stores the tapped row's product id and then rebinds every row, so all rows are drawn again
      // against the new `selectedId`.
      memberAdapter.setOnItemClickListener((adapter, view, position) -> {
        //点击选择
        if (products != null && !products.isEmpty()) {
          if (memberAdapter != null) {
            memberAdapter.selectedId = products.get(position).getId();
          }
        }
        //重新绑定
        adapter.notifyDataSetChanged();
      });
    }
    //设置购买按钮点击事件
    ((MaterialButton) getCachedView(R.id.buyButton)).setOnClickListener(view -> {
      if (memberAdapter != null) {
        //购买加载框
        AlertDialog loadingDialog = new LoadingDialog(MemberCoinActivity.this).showMessage("正在创建订单");
        loadingDialog.show();
        //获取用户Token
        if (WxLoginManager.instance == null) {
          WxLoginManager.instance = new WxLoginManager();
        }
        // `WxLoginManager.instance` is created on first use; its token goes with the order
        // request.
        WxLoginManager userManager = WxLoginManager.instance;
        String token = userManager != null ? userManager.getToken() : null;
        //选中的会员ID
        int selectedId = memberAdapter.selectedId;
        //支付回调
        Function2<Boolean, PayInfo, Unit> onPayCreated = (success, payInfo) -> {
          //隐藏加载框
          loadingDialog.dismiss();
          // Only a created order goes on to WeChat; the activity is stored in PayResultNotifier.appContext
          // before the request is sent.
          if (success) {
            //记录支付上下文
            PayResultNotifier.appContext = MemberCoinActivity.this;
            //初始化微信支付
            if (WxLoginManager.instance == null) {
              WxLoginManager.instance = new WxLoginManager();
            }
            WxLoginManager appIdManager = WxLoginManager.instance;
            // The same singleton's `appId` is used both to create the API object and to register
            // the app.
            IWXAPI wxApi = WXAPIFactory.createWXAPI(MemberCoinActivity.this, appIdManager != null ? appIdManager.appId : null);
            if (WxLoginManager.instance == null) {
              WxLoginManager.instance = new WxLoginManager();
            }
            WxLoginManager registerManager = WxLoginManager.instance;
            wxApi.registerApp(registerManager != null ? registerManager.appId : null);
            // When WeChat is not installed, no request is sent and no message is shown.
            if (wxApi.isWXAppInstalled()) {
              //创建支付请求
              PayReq req = new PayReq();
              //赋值数据
              req.appId = payInfo != null ? payInfo.getAppid() : null;
              // `partnerId` and `timeStamp` go through `String.valueOf` to fill `PayReq`'s string
              // fields; the other values are copied from `PayInfo` as they are.
              req.partnerId = String.valueOf(payInfo != null ? payInfo.getPartnerid() : null);
              req.prepayId = payInfo != null ? payInfo.getPrepayid() : null;
              req.packageValue = payInfo != null ? payInfo.get_package() : null;
              req.nonceStr = payInfo != null ? payInfo.getNoncestr() : null;
              req.timeStamp = String.valueOf(payInfo != null ? payInfo.getTimestamp() : null);
              req.sign = payInfo != null ? payInfo.getSign() : null;
              //发送支付请求
              wxApi.sendReq(req);
            }
          } else {
            // Shown when order creation reports failure, whether that came from the response
            // callback or the exception callback.
            new MaterialAlertDialogBuilder(MemberCoinActivity.this, R.style.ThemeOverlay_Catalog_MaterialAlertDialog_FilledButton)
                .setTitle("创建订单")
                .setMessage("订单创建失败，请检查网络连接")
                .setPositiveButton("确定", null)
                .show();
          }
          return Unit.INSTANCE;
        };
        //发起支付请求
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "wechat");
        // The product id is sent as its decimal text, e.g. id 8 becomes "8".
        params.put("goodsId", String.valueOf(selectedId));
        HttpClient.INSTANCE.post(MemberCoinActivity.this, "https://api.shop.example/kouhong/pay/create", params, token,
            new PayInfoCallback(onPayCreated), new ExceptionCallback(onPayCreated));
      } else {
        // Reached only when `memberAdapter` is null; no request is sent.
        new MaterialAlertDialogBuilder(MemberCoinActivity.this, R.style.ThemeOverlay_Catalog_MaterialAlertDialog_FilledButton)
            .setTitle("创建订单")
            .setMessage("订单创建失败，未知错误")
            .setPositiveButton("确定", null)
            .show();
      }
    });
  }

  /**
   * 加载会员套餐列表
   */
  public final void loadProducts() {
    //下拉刷新
    ((SwipeRefreshLayout) getCachedView(R.id.swipe)).setRefreshing(true);
    // Both placeholder views are inflated with the list as parent for layout params but not
    // attached; each call inflates fresh copies, and only the one matching the outcome is set as
    // the empty view.
    View emptyView = getLayoutInflater().inflate(R.layout.recycler_empty_view, ((RecyclerView) getCachedView(R.id.recyclerView)), false);
    View netErrorView = getLayoutInflater().inflate(R.layout.recycler_net_error_view, ((RecyclerView) getCachedView(R.id.recyclerView)), false);
    //获取用户Token
    if (WxLoginManager.instance == null) {
      WxLoginManager.instance = new WxLoginManager();
    }
    WxLoginManager userManager = WxLoginManager.instance;
    String token = userManager != null ? userManager.getToken() : null;
    //产品列表回调
    Function2<Boolean, List<? extends MemberProduct>, Unit> onProductsLoaded = (success, productList) -> {
      //隐藏下拉刷新
      ((SwipeRefreshLayout) getCachedView(R.id.swipe)).setRefreshing(false);
      // On success `products` is replaced with whatever list came back, so later row taps index
      // into this list.
      if (success) {
        products = (List<MemberProduct>) productList;
        if (productList != null) {
          if (!productList.isEmpty()) {
            //默认选择第一个
            if (memberAdapter != null) {
              // The first product becomes the default selection, so the buy button has a valid id
              // as soon as it is enabled.
              memberAdapter.selectedId = productList.get(0).getId();
            }
            //请求成功后启用按钮
            ((MaterialButton) getCachedView(R.id.buyButton)).setEnabled(true);
            //显示套餐列表
            if (memberAdapter != null) {
              memberAdapter.setList(productList);
            }
          } else {
            //请求成功后禁用按钮
            ((MaterialButton) getCachedView(R.id.buyButton)).setEnabled(false);
            //无数据时设置空页面
            if (memberAdapter != null) {
              // An empty result shows the empty view, turns on empty-view mode and marks load-more
              // as failed, leaving the buy button disabled.
              memberAdapter.setEmptyView(emptyView);
              memberAdapter.setList(productList);
            }
            if (memberAdapter != null) {
              memberAdapter.setUseEmpty(true);
            }
            if (memberAdapter != null) {
              BaseLoadMoreModule loadMoreModule = memberAdapter.getLoadMoreModule();
              if (loadMoreModule != null) {
                loadMoreModule.loadMoreFail();
              }
            }
          }
        }
        // Runs after any successful response, empty or not, so the list redraws with the new data
        // and selection.
        if (memberAdapter != null) {
          memberAdapter.notifyDataSetChanged();
        }
      } else {
        //请求失败后禁用按钮
        ((MaterialButton) getCachedView(R.id.buyButton)).setEnabled(false);
        //请求失败时设置网络错误页面
        if (memberAdapter != null) {
          // On failure `products` and the rows are left unchanged; only the empty view switches to
          // the network-error layout and the buy button is disabled.
          memberAdapter.setEmptyView(netErrorView);
        }
        if (memberAdapter != null) {
          memberAdapter.setUseEmpty(true);
        }
        if (memberAdapter != null) {
          BaseLoadMoreModule loadMoreModule = memberAdapter.getLoadMoreModule();
          if (loadMoreModule != null) {
            loadMoreModule.loadMoreFail();
          }
        }
      }
      return Unit.INSTANCE;
    };
    //获取产品列表
    HashMap<String, String> params = new HashMap<>();
    // Sent with no parameters besides the token; `onProductsLoaded` handles both the parsed list
    // and any exception.
    HttpClient.INSTANCE.post(this, "https://api.shop.example/kouhong/pay/goodsList", params, token,
        new MemberProductListCallback(onProductsLoaded), new ExceptionCallback(onProductsLoaded));
  }

  /**
   * View缓存
   */
  public HashMap viewCache;

  /**
   * Memoizes `findViewById` by id in `viewCache`, which is created on first use. An id with no
   * view stores null, which reads as a miss, so it is looked up again on every call.
   */
  public View getCachedView(int viewId) {
    if (viewCache == null) {
      viewCache = new HashMap();
    }
    View view = (View) viewCache.get(Integer.valueOf(viewId));
    if (view == null) {
      view = findViewById(viewId);
      viewCache.put(Integer.valueOf(viewId), view);
    }
    return view;
  }
}
