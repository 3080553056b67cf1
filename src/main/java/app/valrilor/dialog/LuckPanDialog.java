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

/**
 * Wheel dialog. It also listens for ad events so that a verified reward updates the ticket count
 * and the start button.
 */
public final class LuckPanDialog extends MaterialAlertDialogBuilder implements NativeAdListener {
    public AlertDialog dialog;
    public final View contentView;
    public final Activity activity;
    public int multiplier;
    public final ExtraParams userRequest;

    public LuckPanDialog(Activity activity) {
        super(activity, 0);
        View contentView = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_valrilor_layout, null, false);
        Intrinsics.checkNotNullExpressionValue(contentView, "LayoutInflater.from(cont…ypan_layout, null, false)");
        this.contentView = contentView;
        this.activity = activity;
        WxLoginManager instance = WxLoginManager.instance;
        if (instance == null) {
            instance = new WxLoginManager();
            WxLoginManager.instance = instance;
        }
        Integer userId;
        if (instance != null) {
            UserInfo userInfo = instance.getUserInfo();
            userId = userInfo != null ? userInfo.getId() : null;
        } else {
            userId = null;
        }
        // Captures the user id once at construction. It is null when no user info exists yet, and
        // this final field is never refreshed.
        userRequest = new ExtraParams(userId);
    }

    @Override
    public void onRewardVerify(String placement, boolean status, int multiplier, String reason) {
        Integer n = null;
        if (placement == null) {
            Intrinsics.checkNotNullParameter(placement, "placement");
            throw null;
        }
        if (status) {
            WxLoginManager instance = WxLoginManager.instance;
            if (instance == null) {
                instance = new WxLoginManager();
                WxLoginManager.instance = instance;
            }
            if (instance != null) {
                // The label adds multiplier to the getTicket value read right after fetchUserInfo
                // is called. For example, 3 tickets with multiplier 2 show 5.
                instance.fetchUserInfo();
            }
            WxLoginManager instance2 = WxLoginManager.instance;
            if (instance2 == null) {
                instance2 = new WxLoginManager();
                WxLoginManager.instance = instance2;
            }
            UserInfo userInfo = (instance2 != null) ? instance2.getUserInfo() : null;
            TextView ticketSize = (TextView) contentView.findViewById(R.id.ticketSize);
            Intrinsics.checkNotNullExpressionValue(ticketSize, "view.ticketSize");
            StringBuilder sb = new StringBuilder();
            sb.append("转盘券 x");
            sb.append(userInfo != null ? userInfo.getTicket() + multiplier : null);
            sb.append((char) 24352);
            ticketSize.setText(sb.toString());
            if (userInfo != null) {
                n = userInfo.getTicket();
            }
            // When the ticket count is unknown, the start button keeps its previous text and
            // state.
            if (!(n == null)) {
                // The button is enabled only when tickets plus multiplier is above zero. For
                // example, 0 + 1 enables it, while 0 + 0 disables it with "转盘券不足".
                if ((userInfo != null ? userInfo.getTicket() : 0) + multiplier <= 0) {
                    MaterialButton materialButton = (MaterialButton) contentView.findViewById(R.id.startButton);
                    Intrinsics.checkNotNullExpressionValue(materialButton, "view.startButton");
                    materialButton.setText("转盘券不足");
                    MaterialButton startButton = (MaterialButton) contentView.findViewById(R.id.startButton);
                    Intrinsics.checkNotNullExpressionValue(startButton, "view.startButton");
                    startButton.setEnabled(false);
                } else {
                    MaterialButton startButton2 = (MaterialButton) contentView.findViewById(R.id.startButton);
                    Intrinsics.checkNotNullExpressionValue(startButton2, "view.startButton");
                    startButton2.setText("开始");
                    MaterialButton startButton3 = (MaterialButton) contentView.findViewById(R.id.startButton);
                    Intrinsics.checkNotNullExpressionValue(startButton3, "view.startButton");
                    startButton3.setEnabled(true);
                }
            }
        }
    }

    @Override
    public void onAdClose(String s) {
        if (s == null) {
            Intrinsics.checkNotNullParameter(s, "placement");
            throw null;
        }
    }

    @Override
    public void onAdShow(String s, View v) {
        if (s == null) {
            Intrinsics.checkNotNullParameter(s, "placement");
            throw null;
        }

    }

    @Override
    public void onAdClick(String s, View v) {
        if (s == null) {
            Intrinsics.checkNotNullParameter(s, "placement");
            throw null;
        }

    }

    @Override
    public void onAdViewed(String s, View v) {
        if (s == null) {
            Intrinsics.checkNotNullParameter(s, "placement");
            throw null;
        }

    }

    @Override
    public void onAdSkipped(String s) {
        if (s == null) {
            Intrinsics.checkNotNullParameter(s, "placement");
            throw null;
        }

    }

    @Override
    public void onAdVideoError(String s) {
        if (s == null) {
            Intrinsics.checkNotNullParameter(s, "placement");
            throw null;
        }

    }
}
