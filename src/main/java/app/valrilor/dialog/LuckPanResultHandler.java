/*
 * Reacts to the wheel stopping on a prize. It dismisses the wheel dialog, creates a
 * LotteryDoneDialog, awaits ad placement "006" for its frame, then fills and shows the result
 * window according to the prize's tag. PrizeList.prizes is indexed by the position the wheel
 * reports, so that position must lie within the list. Tag -1 shows the title and message without
 * the congratulation prefix. Tag 0 shows the prefixed title and an optional multiplier note. Tags
 * 1 and 2 preload a rewarded ad under "002" or "003" and turn the OK button into a watch-video
 * action. Any other tag leaves the texts as laid out but still shows the window.
 */
package app.valrilor.dialog;

import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import app.prize.data.PrizeList;
import ad.manager.AdManager;
import app.ads.model.ExtraParams;
import app.wechat.login.WxLoginManager;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.button.MaterialButton;
import com.lantevan.valrilor.view.LuckPanLayout;
import com.tapapk.puffer.R;
import com.dratevio.network.data.UserInfo;

import kotlin.jvm.internal.Intrinsics;

/**
 * Keeps the LuckPanDialog whose shared fields (contentView, dialog, activity, multiplier) it reads
 * when a result arrives.
 */
public final class LuckPanResultHandler implements LuckPanLayout.OnResultListener {
    public final LuckPanDialog dialog;

    public LuckPanResultHandler(LuckPanDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(final int position) {
        // Reveals the close and get-ticket controls on the wheel's own view before the wheel
        // dialog is dismissed.
        ImageView wheelCloseBtn = dialog.contentView.findViewById(R.id.closeBtn);
        Intrinsics.checkNotNullExpressionValue(wheelCloseBtn, "view.closeBtn");
        wheelCloseBtn.setVisibility(View.VISIBLE);
        TextView wheelGetTicket = dialog.contentView.findViewById(R.id.getTicket);
        Intrinsics.checkNotNullExpressionValue(wheelGetTicket, "view.getTicket");
        wheelGetTicket.setVisibility(View.VISIBLE);
        // The wheel dialog must already be assigned on LuckPanDialog; otherwise the exception
        // stops the handler before any result window is built.
        AlertDialog wheelDialog = dialog.dialog;
        if (wheelDialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialog");
            throw null;
        }
        wheelDialog.dismiss();

        //打开抽奖结果窗口。
        LotteryDoneDialog lotteryDoneDialog = new LotteryDoneDialog(dialog.activity);
        // The multiplier is read once here and is used only by the tag 0 subtitle.
        int multiplier = dialog.multiplier;
        // The AlertDialog is created first and stored on the result dialog, because the display
        // steps at the end reach it through that field.
        AlertDialog created = lotteryDoneDialog.create();
        Intrinsics.checkNotNullExpressionValue(created, "create()");
        lotteryDoneDialog.dialog = created;

        //载入广告。
        AdManager adManager = AdManager.instance;
        if (adManager == null) {
            adManager = new AdManager();
            AdManager.instance = adManager;
        }
        if (adManager != null) {
            // Placement "006" is awaited before the prize branch runs, so it is requested for
            // every tag, including unknown ones.
            adManager.awaitAd("006", new LotteryFrameCallback(lotteryDoneDialog));
        }
        // The tag selects the branch. For example, tag 2 leads to preloading placement "003" and a
        // watch-video OK button.
        int type = PrizeList.prizes.get(position).tag;
        if (type != -1) {
            if (type != 0) {
                if (type == 1 || type == 2) {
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
                    // Tags 1 and 2 need a user id for the ad options. Without one, a
                    // NullPointerException is thrown after the wheel is already dismissed and
                    // before the result window is shown.
                    if (userId == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    ExtraParams extraParams = new ExtraParams(userId);
                    // The same tag is read again to pick the placement: 1 preloads "002" and 2
                    // preloads "003".
                    if (PrizeList.prizes.get(position).tag == 1) {
                        AdManager videoAdManager = AdManager.instance;
                        if (videoAdManager == null) {
                            videoAdManager = new AdManager();
                            AdManager.instance = videoAdManager;
                        }
                        if (videoAdManager != null) {
                            videoAdManager.loadAdWithOptions("002", extraParams);
                        }
                    } else if (PrizeList.prizes.get(position).tag == 2) {
                        AdManager videoAdManager = AdManager.instance;
                        if (videoAdManager == null) {
                            videoAdManager = new AdManager();
                            AdManager.instance = videoAdManager;
                        }
                        if (videoAdManager != null) {
                            videoAdManager.loadAdWithOptions("003", extraParams);
                        }
                    }
                    ImageView closeBtn = lotteryDoneDialog.rootView.findViewById(R.id.closeBtn);
                    Intrinsics.checkNotNullExpressionValue(closeBtn, "view.closeBtn");
                    closeBtn.setVisibility(View.VISIBLE);
                    TextView logoTitle = lotteryDoneDialog.rootView.findViewById(R.id.logo_title);
                    Intrinsics.checkNotNullExpressionValue(logoTitle, "view.logo_title");
                    logoTitle.setText("恭喜获得" + PrizeList.prizes.get(position).title);
                    TextView subTitle = lotteryDoneDialog.rootView.findViewById(R.id.subTitle);
                    Intrinsics.checkNotNullExpressionValue(subTitle, "view.subTitle");
                    subTitle.setText(PrizeList.prizes.get(position).msg);
                    TextView shownSubTitle = lotteryDoneDialog.rootView.findViewById(R.id.subTitle);
                    Intrinsics.checkNotNullExpressionValue(shownSubTitle, "view.subTitle");
                    shownSubTitle.setVisibility(View.VISIBLE);
                    ImageView ticketImage = lotteryDoneDialog.rootView.findViewById(R.id.ticketImage);
                    Intrinsics.checkNotNullExpressionValue(ticketImage, "view.ticketImage");
                    ticketImage.setVisibility(View.VISIBLE);
                    MaterialButton okBtn = lotteryDoneDialog.rootView.findViewById(R.id.okBtn);
                    Intrinsics.checkNotNullExpressionValue(okBtn, "view.okBtn");
                    okBtn.setText("观看视频获得");
                    // Close is bound to a give-up listener, and OK to a video listener that also
                    // receives the prize position.
                    lotteryDoneDialog.rootView.findViewById(R.id.closeBtn).setOnClickListener(new GiveUpClickListener(lotteryDoneDialog));
                    lotteryDoneDialog.rootView.findViewById(R.id.okBtn).setOnClickListener(new VideoTicketClickListener(lotteryDoneDialog, position));
                }
            } else {
                TextView logoTitle = lotteryDoneDialog.rootView.findViewById(R.id.logo_title);
                Intrinsics.checkNotNullExpressionValue(logoTitle, "view.logo_title");
                logoTitle.setText("恭喜获得" + PrizeList.prizes.get(position).title);
                TextView subTitle = lotteryDoneDialog.rootView.findViewById(R.id.subTitle);
                Intrinsics.checkNotNullExpressionValue(subTitle, "view.subTitle");
                // A multiplier above 1 shows a note with that factor, for example 3 yields a
                // three-times message; 0 or 1 hides the subtitle.
                if (multiplier > 1) {
                    subTitle.setVisibility(View.VISIBLE);
                    TextView multiplierSubTitle = lotteryDoneDialog.rootView.findViewById(R.id.subTitle);
                    Intrinsics.checkNotNullExpressionValue(multiplierSubTitle, "view.subTitle");
                    multiplierSubTitle.setText("您有一张" + multiplier + "倍卡，奖励已翻倍");
                } else {
                    subTitle.setVisibility(View.GONE);
                }
                ImageView ticketImage = lotteryDoneDialog.rootView.findViewById(R.id.ticketImage);
                Intrinsics.checkNotNullExpressionValue(ticketImage, "view.ticketImage");
                ticketImage.setVisibility(View.GONE);
                MaterialButton okBtn = lotteryDoneDialog.rootView.findViewById(R.id.okBtn);
                // Argument 0 of the shared OK listener handles this win; the tag -1 branch passes
                // 1 instead.
                okBtn.setOnClickListener(new unnamed.OkButtonClickListener(0, lotteryDoneDialog));
            }
        } else {
            // Tag -1 shows the bare title and hides both the subtitle and the ticket image, even
            // though the subtitle text is still set.
            TextView logoTitle = lotteryDoneDialog.rootView.findViewById(R.id.logo_title);
            Intrinsics.checkNotNullExpressionValue(logoTitle, "view.logo_title");
            logoTitle.setText(PrizeList.prizes.get(position).title);
            TextView subTitle = lotteryDoneDialog.rootView.findViewById(R.id.subTitle);
            Intrinsics.checkNotNullExpressionValue(subTitle, "view.subTitle");
            subTitle.setText(PrizeList.prizes.get(position).msg);
            TextView hiddenSubTitle = lotteryDoneDialog.rootView.findViewById(R.id.subTitle);
            Intrinsics.checkNotNullExpressionValue(hiddenSubTitle, "view.subTitle");
            hiddenSubTitle.setVisibility(View.GONE);
            ImageView ticketImage = lotteryDoneDialog.rootView.findViewById(R.id.ticketImage);
            Intrinsics.checkNotNullExpressionValue(ticketImage, "view.ticketImage");
            ticketImage.setVisibility(View.GONE);
            MaterialButton okBtn = lotteryDoneDialog.rootView.findViewById(R.id.okBtn);
            okBtn.setOnClickListener(new unnamed.OkButtonClickListener(1, lotteryDoneDialog));
        }
        //显示结果窗口。
        AlertDialog uncancelableDialog = lotteryDoneDialog.dialog;
        if (uncancelableDialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialog");
            throw null;
        }
        uncancelableDialog.setCancelable(false);
        AlertDialog windowDialog = lotteryDoneDialog.dialog;
        if (windowDialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialog");
            throw null;
        }
        Window window = windowDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.background_dialog_transparent);
        }
        AlertDialog contentDialog = lotteryDoneDialog.dialog;
        if (contentDialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialog");
            throw null;
        }
        // The view is attached after create() but before show(), which is when AlertDialog still
        // applies it.
        contentDialog.setView(lotteryDoneDialog.rootView);
        AlertDialog shownDialog = lotteryDoneDialog.dialog;
        if (shownDialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialog");
            throw null;
        }
        shownDialog.show();
    }
}
