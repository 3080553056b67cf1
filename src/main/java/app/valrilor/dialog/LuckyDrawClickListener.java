/*
 * Starts a lucky-pan draw on click. It hides the ticket count and cost hint, disables the start
 * button, asks the AdManager singleton to load two ads, and posts the login token to the draw
 * service. The reply reaches DrawResultCallback. On success that callback hides the controls,
 * refreshes user info, spins the RotatePan toward the drawn position and stores the multiplier on
 * the dialog; on failure it shows the controls again. AdManager and WxLoginManager are both read
 * through static instances that are created on first use.
 */
package app.valrilor.dialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantevan.valrilor.view.LuckPanLayout;
import com.lantevan.valrilor.view.RotatePan;
import com.tapapk.puffer.R;

import java.util.HashMap;

import ad.manager.AdManager;
import app.anim.RotateEndListener;
import app.anim.RotateUpdateListener;
import app.http.HttpClient;
import app.http.RewardCallback;
import app.http.RewardErrorCallback;
import app.wechat.login.WxLoginManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class LuckyDrawClickListener implements View.OnClickListener {
    public LuckyDrawClickListener(LuckPanDialog luckPanDialog) {
        this.dialog = luckPanDialog;
    }
    public void onClick(View view) {
        TextView ticketSize = this.dialog.contentView.findViewById(R.id.ticketSize);
        // The start button stays disabled until DrawResultCallback runs.
        ticketSize.setVisibility(View.GONE);
        TextView costHint = this.dialog.contentView.findViewById(R.id.textView3);
        costHint.setVisibility(View.GONE);
        Button startButton = this.dialog.contentView.findViewById(R.id.startButton);
        startButton.setEnabled(false);
        // AdManager.instance is created on first use; the null check that follows only guards this
        // read of the shared static.
        if (AdManager.instance == null) {
            AdManager.instance = new AdManager();
        }
        AdManager resultAdManager = AdManager.instance;
        if (resultAdManager != null) {
            // Requests the ad keyed "006" without attaching a listener here.
            resultAdManager.loadAd("006");
        }
        if (AdManager.instance == null) {
            AdManager.instance = new AdManager();
        }
        AdManager rewardAdManager = AdManager.instance;
        if (rewardAdManager != null) {
            // The second request, keyed "001", carries the dialog's extraParams and passes the
            // dialog itself as the listener.
            rewardAdManager.loadAdWithListener("001", this.dialog.extraParams, this.dialog);
        }
        Context context = this.dialog.getContext();
        if (WxLoginManager.instance == null) {
            WxLoginManager.instance = new WxLoginManager();
        }
        WxLoginManager wxLoginManager = WxLoginManager.instance;
        // A null token skips the request and falls through to the NullPointerException thrown at
        // the end.
        String token = wxLoginManager != null ? wxLoginManager.getToken() : null;
        if (token != null) {
            DrawResultCallback callback = new DrawResultCallback();
            HashMap<String, String> map = new HashMap<>();
            map.put("token", token);
            // The token goes both into the form map and in as its own argument, and the same
            // DrawResultCallback is handed to both the result wrapper and the error wrapper.
            HttpClient.INSTANCE.post(context, "https://draw-service.example/kouhong/draw/play", map, token, new RewardCallback(callback, context), new RewardErrorCallback(callback));
            return;
        }
        throw new NullPointerException();
    }

    /**
     * An inner class, so it can reach the outer dialog; invoke treats its three arguments as the
     * success flag, the drawn position and the multiplier.
     */
    public final class DrawResultCallback extends Lambda<Unit> implements Function3<Boolean, Integer, Integer, Unit> {
        public DrawResultCallback() {
            super(3);
        }

        @Override
        public Unit invoke(Boolean successValue, Integer positionValue, Integer multiplierValue) {
            // Unboxing means none of the three arguments may be null.
            boolean success = successValue;
            int position = positionValue.intValue();
            int multiplier = multiplierValue.intValue();
            Button startButton = dialog.contentView.findViewById(R.id.startButton);
            // The button is re-enabled in both branches; on success the same button is then
            // removed with GONE below.
            startButton.setEnabled(true);
            if (success) {
                ImageView closeBtn = dialog.contentView.findViewById(R.id.closeBtn);
                // View.INVISIBLE keeps the layout space; the start button is removed
                // with GONE.
                closeBtn.setVisibility(View.INVISIBLE);
                TextView getTicket = dialog.contentView.findViewById(R.id.getTicket);
                getTicket.setVisibility(View.INVISIBLE);
                Button hiddenStartButton = dialog.contentView.findViewById(R.id.startButton);
                hiddenStartButton.setVisibility(View.GONE);
                if (WxLoginManager.instance == null) {
                    WxLoginManager.instance = new WxLoginManager();
                }
                WxLoginManager wxLoginManager = WxLoginManager.instance;
                if (wxLoginManager != null) {
                    wxLoginManager.fetchUserInfo();
                }
                LuckPanLayout luckPanLayout = dialog.contentView.findViewById(R.id.luckpan_layout);
                RotatePan rotatePan = luckPanLayout.rotatePan;
                // The layout's rotatePan must already exist; a null one throws before any
                // animation starts.
                if (rotatePan == null) {
                    throw new NullPointerException();
                }
                // spin a random number of full rounds, then stop on the drawn position
                int rounds = (int) (Math.random() * 12.0) + 4;
                // Math.random() * 12.0 truncates to 0 to 11, so rounds starts between 4 and 15
                // before any adjustment below.
                int extraAngle;
                // A negative position adds a random 0 to 359 degrees, so the pan stops wherever
                // the snap below lands.
                if (position < 0) {
                    extraAngle = (int) (Math.random() * 360.0);
                } else {
                    int currentPosition = rotatePan.getCurrentPosition();
                    if (position > currentPosition) {
                        // Example with itemAngle 60: current 1 and target 3 give stepAngle 120,
                        // rounds drops by one, and extraAngle becomes 360 - 120 = 240.
                        int stepAngle = (position - currentPosition) * rotatePan.itemAngle;
                        rounds--;
                        extraAngle = 360 - stepAngle;
                    } else if (position < currentPosition) {
                        // Example with itemAngle 60: current 3 and target 1 give extraAngle 60 * 2
                        // = 120, with rounds unchanged.
                        extraAngle = rotatePan.itemAngle * (currentPosition - position);
                    } else {
                        // Equal positions add no extra angle, so only whole rounds are spun.
                        extraAngle = 0;
                    }
                }
                // For example, rounds 5 and extraAngle 240 give 5 * 360 + 240 = 2040 degrees.
                int totalAngle = rounds * 360 + extraAngle;
                // Integer division makes extraAngle / 360 zero for any extraAngle under 360, so
                // duration is rounds * 500 ms; for example, 5 rounds give 2500 ms.
                long duration = (extraAngle / 360 + rounds) * 500L;
                int startAngle = rotatePan.currentAngle;
                int endAngle = totalAngle + startAngle;
                // The end angle is snapped. Its remainder within the turn, taken modulo itemAngle,
                // is removed, and offsetAngle is added. With startAngle 30, endAngle 2070 and
                // itemAngle 60: 2070 % 360 = 270 and 270 % 60 = 30, so the animation runs from 30
                // to 2040 + offsetAngle.
                ValueAnimator animator = ValueAnimator.ofInt(startAngle, endAngle - endAngle % 360 % rotatePan.itemAngle + rotatePan.offsetAngle);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.setDuration(duration);
                animator.addUpdateListener(new RotateUpdateListener(rotatePan));
                animator.addListener(new RotateEndListener(rotatePan));
                animator.start();
                luckPanLayout.setDelayTime(100);
                luckPanLayout.setStartBtnEnable(false);
                // The multiplier is stored on the dialog only on success, after the spin has
                // already started.
                dialog.multiplier = multiplier;
            } else {
                // On failure the hidden controls are made visible again so the
                // user can retry or close.
                Button shownStartButton = dialog.contentView.findViewById(R.id.startButton);
                shownStartButton.setVisibility(View.VISIBLE);
                ImageView closeBtn = dialog.contentView.findViewById(R.id.closeBtn);
                closeBtn.setVisibility(View.VISIBLE);
                TextView getTicket = dialog.contentView.findViewById(R.id.getTicket);
                getTicket.setVisibility(View.VISIBLE);
            }
            return Unit.INSTANCE;
        }
    }

    public final LuckPanDialog dialog;
}
