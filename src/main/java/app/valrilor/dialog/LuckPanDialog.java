/*
 * Builds the lucky-wheel dialog's content view and listens for ad events, so that a verified
 * reward refreshes the ticket count and the start button. The constructor inflates the layout once
 * into contentView, gets or creates the shared WxLoginManager singleton, and captures the current
 * user's id into extraParams. The dialog field is not assigned in this class; LuckPanResultHandler
 * later reads dialog, contentView, activity and multiplier when the wheel stops. Every ad callback
 * first rejects a null placement; only onRewardVerify does further work, and only when status is
 * true.
 */
package app.valrilor.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.ads.listener.NativeAdListener;
import app.ads.model.ExtraParams;
import app.wechat.login.WxLoginManager;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.tapapk.puffer.R;
import com.dratevio.network.data.UserInfo;

import kotlin.jvm.internal.Intrinsics;

public final class LuckPanDialog extends MaterialAlertDialogBuilder implements NativeAdListener {
    /**
     * The wheel's AlertDialog, which LuckPanResultHandler dismisses; if it is still null there, an
     * uninitialized-property exception is thrown and no result window appears.
     */
    public AlertDialog dialog;
    public final View contentView;
    public final Activity activity;
    /**
     * Read by LuckPanResultHandler for tag 0 prizes, where a value above 1 adds a subtitle naming
     * the factor. onRewardVerify does not touch this field; it uses its own parameter of the same
     * name.
     */
    public int multiplier;
    /**
     * Ad request options built from the user id read at construction time; the id is null if no
     * user info was loaded yet, and it is not refreshed later.
     */
    public final ExtraParams extraParams;

    public LuckPanDialog(Activity activity) {
        super(activity, 0);
        View contentView = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_valrilor_layout, null, false);
        Intrinsics.checkNotNullExpressionValue(contentView, "LayoutInflater.from(cont…ypan_layout, null, false)");
        this.contentView = contentView;
        this.activity = activity;
        // Lazy singleton: the first caller that finds no instance creates one and publishes it for
        // every later caller.
        WxLoginManager loginManager = WxLoginManager.instance;
        if (loginManager == null) {
            loginManager = new WxLoginManager();
            WxLoginManager.instance = loginManager;
        }
        Integer userId;
        if (loginManager != null) {
            UserInfo userInfo = loginManager.getUserInfo();
            userId = userInfo != null ? userInfo.getId() : null;
        } else {
            userId = null;
        }
        extraParams = new ExtraParams(userId);
    }

    @Override
    public void onRewardVerify(String placement, boolean status, int multiplier, String reason) {
        Integer ticket = null;
        // A null placement fails the Kotlin null-parameter check, which throws itself, so the
        // throw after it is never reached.
        if (placement == null) {
            Intrinsics.checkNotNullParameter(placement, "placement");
            throw null;
        }
        // Only a verified reward refreshes the view; a failed verification leaves the label and
        // the button unchanged.
        if (status) {
            WxLoginManager loginManager = WxLoginManager.instance;
            if (loginManager == null) {
                loginManager = new WxLoginManager();
                WxLoginManager.instance = loginManager;
            }
            if (loginManager != null) {
                // Asks the login manager to refresh user data before the ticket count is read
                // below.
                loginManager.fetchUserInfo();
            }
            WxLoginManager fetchedLoginManager = WxLoginManager.instance;
            if (fetchedLoginManager == null) {
                fetchedLoginManager = new WxLoginManager();
                WxLoginManager.instance = fetchedLoginManager;
            }
            UserInfo userInfo = (fetchedLoginManager != null) ? fetchedLoginManager.getUserInfo() : null;
            TextView ticketSize = contentView.findViewById(R.id.ticketSize);
            Intrinsics.checkNotNullExpressionValue(ticketSize, "view.ticketSize");
            StringBuilder sb = new StringBuilder();
            sb.append("转盘券 x");
            // The shown count is stored tickets plus the reward multiplier; for example, 2 tickets
            // and multiplier 3 show x5.
            sb.append(userInfo != null ? userInfo.getTicket() + multiplier : null);
            sb.append('张');
            ticketSize.setText(sb.toString());
            if (userInfo != null) {
                ticket = userInfo.getTicket();
            }
            // The button is only updated when a ticket count exists, so with no user info it keeps
            // its previous text and state.
            if (!(ticket == null)) {
                // Uses the same sum as the label. 0 tickets with multiplier 0 disables the button
                // and sets the shortage text; 0 tickets with multiplier 1 enables it as the start
                // button.
                if ((userInfo != null ? userInfo.getTicket() : 0) + multiplier <= 0) {
                    MaterialButton startButton = contentView.findViewById(R.id.startButton);
                    Intrinsics.checkNotNullExpressionValue(startButton, "view.startButton");
                    startButton.setText("转盘券不足");
                    MaterialButton disabledStartButton = contentView.findViewById(R.id.startButton);
                    Intrinsics.checkNotNullExpressionValue(disabledStartButton, "view.startButton");
                    disabledStartButton.setEnabled(false);
                } else {
                    MaterialButton startButton = contentView.findViewById(R.id.startButton);
                    Intrinsics.checkNotNullExpressionValue(startButton, "view.startButton");
                    startButton.setText("开始");
                    MaterialButton enabledStartButton = contentView.findViewById(R.id.startButton);
                    Intrinsics.checkNotNullExpressionValue(enabledStartButton, "view.startButton");
                    enabledStartButton.setEnabled(true);
                }
            }
        }
    }

    /**
     * This and the remaining callbacks only validate the placement and otherwise ignore the event.
     */
    @Override
    public void onAdClose(String placement) {
        if (placement == null) {
            Intrinsics.checkNotNullParameter(placement, "placement");
            throw null;
        }
    }

    @Override
    public void onAdShow(String placement, View adView) {
        if (placement == null) {
            Intrinsics.checkNotNullParameter(placement, "placement");
            throw null;
        }

    }

    @Override
    public void onAdClick(String placement, View adView) {
        if (placement == null) {
            Intrinsics.checkNotNullParameter(placement, "placement");
            throw null;
        }

    }

    @Override
    public void onAdViewed(String placement, View adView) {
        if (placement == null) {
            Intrinsics.checkNotNullParameter(placement, "placement");
            throw null;
        }

    }

    @Override
    public void onAdSkipped(String placement) {
        if (placement == null) {
            Intrinsics.checkNotNullParameter(placement, "placement");
            throw null;
        }

    }

    @Override
    public void onAdVideoError(String placement) {
        if (placement == null) {
            Intrinsics.checkNotNullParameter(placement, "placement");
            throw null;
        }

    }
}
