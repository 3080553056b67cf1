/*
 * Reacts to a payment result by showing a Material alert that states the outcome, built on
 * PayResultNotifier.appContext. On success it first makes sure WxLoginManager.instance exists and
 * asks it to fetch user info again. If the notifier's context is null, nothing happens, including
 * the fetch.
 */
package app.wechat.pay;

import androidx.appcompat.app.AlertDialog;

import app.wechat.login.WxLoginManager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.tapapk.puffer.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PayResultAction extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public static final PayResultAction INSTANCE = new PayResultAction();

    public PayResultAction() {
        super(1);
    }

    @Override
    public Unit invoke(Boolean success) {
        boolean paySuccess = success;
        if (PayResultNotifier.appContext != null) {
            AlertDialog.Builder builder;
            if (paySuccess) {
                if (WxLoginManager.instance == null) {
                    // Lazily creates the shared manager. That manager uses the static
                    // WxLoginManager.appContext, not the notifier's context.
                    WxLoginManager.instance = new WxLoginManager();
                }
                WxLoginManager wxLoginManager = WxLoginManager.instance;
                if (wxLoginManager != null) {
                    wxLoginManager.fetchUserInfo();
                }
                builder = new MaterialAlertDialogBuilder(PayResultNotifier.appContext, R.style.ThemeOverlay_Catalog_MaterialAlertDialog_FilledButton);
                builder.setTitle("支付结果");
                builder.setMessage("支付成功");
                // A null listener means the button only dismisses the dialog.
                builder.setPositiveButton("确定", null);
            } else {
                builder = new MaterialAlertDialogBuilder(PayResultNotifier.appContext, R.style.ThemeOverlay_Catalog_MaterialAlertDialog_FilledButton);
                builder.setTitle("支付结果");
                builder.setPositiveButton("确定", null);
                builder.setMessage("支付失败");
            }
            builder.show();
        }
        return Unit.INSTANCE;
    }
}
