/*
 * Builds a product detail dialog whose start button launches a game for that product after a
 * server call. buildDialog creates the AlertDialog, binds the cover, name and market price, sets
 * the start button from the user's coin balance and practice count, and attaches the click
 * handlers; the caller then shows the returned dialog. Pressing start dismisses the dialog, shows
 * a loading dialog and posts the product id with the user token. On a non-null response, the
 * callback requests ad placement "007", refreshes user info, stores the response in
 * PrizeMessage.message and starts GameActivity. Failures only produce a short toast.
 */
package app.valrilor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.prize.data.PrizeMessage;
import ad.manager.AdManager;
import app.http.GameDataCallback;
import app.http.GameDataErrorCallback;
import app.http.HttpClient;
import app.wechat.login.WxLoginManager;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.lantevan.winner.activity.GameActivity;
import com.tapapk.puffer.R;
import com.dratevio.network.data.Product;
import com.dratevio.network.data.UserInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;

public final class ProductDialog extends MaterialAlertDialogBuilder {
    public final View contentView;
    public final Product product;
    /**
     * Assigned by buildDialog; both click listeners read it when clicked and throw the
     * uninitialized-property exception if it is still null.
     */
    public AlertDialog dialog;

    public ProductDialog(Context context, Product product) {
        super(context, 0);
        this.product = product;

        // Inflated once per instance and attached as the dialog's view at the end of buildDialog.
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_product_layout, null, false);
        Intrinsics.checkNotNullExpressionValue(contentView, "LayoutInflater.from(cont…duct_layout, null, false)");
        this.contentView = contentView;
    }

    /**
     * Returns the dialog without showing it. The start button's state is fixed at build time, so
     * later balance changes need a newly built dialog.
     */
    public final AlertDialog buildDialog() {
        AlertDialog created = create();
        Intrinsics.checkNotNullExpressionValue(created, "create()");
        this.dialog = created;

        // Glide loads the cover asynchronously into the image view, using the builder's context.
        Glide.with(getContext()).load(product.getCover())
                .into((ImageView) contentView.findViewById(R.id.product_image));
        TextView title = contentView.findViewById(R.id.title);
        Intrinsics.checkNotNullExpressionValue(title, "view.title");
        title.setText(product.getName());

        TextView marketPrice = contentView.findViewById(R.id.marketPrice);
        Intrinsics.checkNotNullExpressionValue(marketPrice, "view.marketPrice");
        marketPrice.setText("市场价 ¥" + product.getMarket_price());

        WxLoginManager loginManager = WxLoginManager.instance;
        if (loginManager == null) {
            loginManager = new WxLoginManager();
            WxLoginManager.instance = loginManager;
        }

        UserInfo userInfo = loginManager != null ? loginManager.getUserInfo() : null;
        // Missing user info disables the button with an error text, and the balance and difficulty
        // checks below are skipped.
        if ((userInfo != null ? Integer.valueOf(userInfo.getBalance()) : null) == null) {
            MaterialButton startButton = contentView.findViewById(R.id.startButton);
            Intrinsics.checkNotNullExpressionValue(startButton, "view.startButton");
            startButton.setText("用户信息异常");
            MaterialButton disabledStartButton = contentView.findViewById(R.id.startButton);
            Intrinsics.checkNotNullExpressionValue(disabledStartButton, "view.startButton");
            disabledStartButton.setEnabled(false);
        } else {
            // A balance below the price disables the button, for example 80 coins for a 100-coin
            // product. An equal balance, 100 of 100, enables it and shows the price.
            if (userInfo.getBalance() < product.getMoney()) {
                MaterialButton startButton = contentView.findViewById(R.id.startButton);
                Intrinsics.checkNotNullExpressionValue(startButton, "view.startButton");
                startButton.setText("金币不足");
                MaterialButton disabledStartButton = contentView.findViewById(R.id.startButton);
                Intrinsics.checkNotNullExpressionValue(disabledStartButton, "view.startButton");
                disabledStartButton.setEnabled(false);
            } else {
                MaterialButton startButton = contentView.findViewById(R.id.startButton);
                Intrinsics.checkNotNullExpressionValue(startButton, "view.startButton");
                startButton.setText(product.getMoney() + "金币获取");
                MaterialButton enabledStartButton = contentView.findViewById(R.id.startButton);
                Intrinsics.checkNotNullExpressionValue(enabledStartButton, "view.startButton");
                enabledStartButton.setEnabled(true);
            }
            // This overrides the balance result: a difficulty 2 product with fewer than 3
            // difficulty-1 plays is disabled even when coins suffice, so this check must stay
            // after the balance check.
            if (product.getDifficulty() == 2 && userInfo.getDifficulty1Count() < 3) {
                MaterialButton startButton = contentView.findViewById(R.id.startButton);
                Intrinsics.checkNotNullExpressionValue(startButton, "view.startButton");
                startButton.setText("请先在初级场玩3次练手");
                MaterialButton disabledStartButton = contentView.findViewById(R.id.startButton);
                Intrinsics.checkNotNullExpressionValue(disabledStartButton, "view.startButton");
                disabledStartButton.setEnabled(false);
            }
        }

        MaterialButton startButton = contentView
                .findViewById(R.id.startButton);
        // The listener reads dialog when clicked, so it sees the value assigned at the top of
        // buildDialog.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Dialog productDialog = dialog;
                if (productDialog == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("dialog");
                    throw null;
                }
                productDialog.dismiss();
                //选择挑战的商品，请求服务器确认服务器状态。
                Intent intent = new Intent(ProductDialog.this.getContext(), GameActivity.class);
                //关闭当前dialog，显示加载中通知。
                LoadingDialog loadingDialog = new LoadingDialog(ProductDialog.this.getContext());
                // The loading dialog is shown before the request and captured as final, so the
                // callback can dismiss it on every outcome.
                final AlertDialog loading = loadingDialog.showMessage("正在加载");
                loading.show();

                //请求服务器游戏状态。
                final Context context = ProductDialog.this.getContext();
                WxLoginManager loginManager = WxLoginManager.instance;
                // The token stays null if no login manager is available; the request is still sent
                // with it.
                String token = null;
                if (loginManager == null) {
                    loginManager = new WxLoginManager();
                    WxLoginManager.instance = loginManager;
                }

                if (loginManager != null) {
                    token = loginManager.getToken();
                }
                //创建回调函数。
                final int productId = product.getId();

                // Two-argument function (success flag, response body). The same instance is
                // wrapped by both the success and the error callback, so one place handles every
                // outcome.
                class SimpleCallback extends Lambda<Unit> implements Function2<Boolean, String, Unit> {
                    public SimpleCallback() {
                        super(2);
                    }

                    @Override
                    public Unit invoke(Boolean successArg, String responseArg) {
                        boolean success = (Boolean) successArg;
                        String response = (String) responseArg;
                        //请求结束，关闭加载动画。
                        loading.dismiss();
                        // Success with a null body counts as a data error, and a failed request
                        // shows a network-error toast. Neither case reopens the product dialog,
                        // which was already dismissed.
                        if (success) {
                            if (response != null) {
                                //加载广告。
                                AdManager adManager = AdManager.instance;
                                if (adManager == null) {
                                    adManager = new AdManager();
                                    AdManager.instance = adManager;
                                }
                                if (adManager != null) {
                                    adManager.loadAd("007");
                                }
                                //更新用户信息。
                                WxLoginManager loginManager = WxLoginManager.instance;
                                if (loginManager == null) {
                                    loginManager = new WxLoginManager();
                                    WxLoginManager.instance = loginManager;
                                }

                                if (loginManager != null) {
                                    loginManager.fetchUserInfo();
                                }
                                // The response is passed to the game screen through the static
                                // PrizeMessage.message, set before the activity is started.
                                PrizeMessage.message = response;

                                ProductDialog.this.getContext().startActivity(intent);
                            } else {
                                Toast.makeText(ProductDialog.this.getContext(), "数据异常", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(ProductDialog.this.getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                        }
                        return Unit.INSTANCE;
                    }
                }

                SimpleCallback callback = new SimpleCallback();

                HttpClient client = HttpClient.INSTANCE;
                HashMap<String, String> param = new HashMap<String, String>();
                // Only the product id is sent, as a string form field.
                param.put("goodsId", String.valueOf(productId));
                String url = "https://api.example/kouhong/game/play";
                client.post(context, url, param, token, new GameDataCallback(callback), new GameDataErrorCallback(callback));
            }
        });

        ImageView closeBtn = contentView.findViewById(R.id.closeBtn);
        // Close only dismisses the dialog; no request is made.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AlertDialog productDialog = dialog;
                if (productDialog != null) {
                    productDialog.dismiss();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("dialog");
                    throw null;
                }
            }
        });

        // Non-cancelable, so the dialog closes only through the close button or the start button,
        // both of which dismiss it.
        AlertDialog uncancelableDialog = dialog;
        if (uncancelableDialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialog");
            throw null;
        }
        uncancelableDialog.setCancelable(false);
        AlertDialog contentDialog = dialog;
        if (contentDialog != null) {
            Window window = contentDialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(R.drawable.background_dialog_transparent);
            }

            // The inflated view is attached before the dialog is returned; showing it is left to
            // the caller.
            contentDialog.setView(contentView);
            return contentDialog;
        }
        Intrinsics.throwUninitializedPropertyAccessException("dialog");
        throw null;
    }
}
