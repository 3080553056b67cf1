/*
 * Handles the lottery-done dialog's ok button. It shows a loading label, disables the button, and
 * then picks an ad by the tag of the prize at index in PrizeList.prizes: tag 1 waits for the ad
 * keyed "002", and tag 2 waits for "003". VideoTicketCallback then shows the ad in the dialog's
 * activity when a loader is given, and dismisses the dialog through LotteryDoneDialog.getDialog.
 */
package app.valrilor.dialog;

import android.view.View;
import android.widget.Button;

import com.tapapk.puffer.R;

import ad.manager.AdManager;
import app.ads.model.StubAdLoader;
import app.prize.data.PrizeList;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class VideoTicketClickListener implements View.OnClickListener {

    public VideoTicketClickListener(LotteryDoneDialog dialog, int index) {
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        Button okBtn = this.dialog.rootView.findViewById(R.id.okBtn);
        okBtn.setText("正在获取视频");
        Button disabledOkBtn = this.dialog.rootView.findViewById(R.id.okBtn);
        disabledOkBtn.setEnabled(false);
        // Tag 1 waits on "002" with callback kind 0 and returns, so tag 2 is checked only when the
        // tag is not 1.
        if (PrizeList.prizes.get(this.index).tag == 1) {
            if (AdManager.instance == null) {
                AdManager.instance = new AdManager();
            }
            AdManager adManager = AdManager.instance;
            if (adManager != null) {
                adManager.awaitAd("002", new VideoTicketCallback(0, this));
            }
            return;
        }
        // Any tag other than 1 or 2 requests no ad, which leaves the button disabled and showing
        // the loading text.
        if (PrizeList.prizes.get(this.index).tag == 2) {
            if (AdManager.instance == null) {
                AdManager.instance = new AdManager();
            }
            AdManager adManager = AdManager.instance;
            if (adManager != null) {
                adManager.awaitAd("003", new VideoTicketCallback(1, this));
            }
        }
    }

    /**
     * One static class serves both tags and picks its branch from kind; target holds the
     * VideoTicketClickListener and is cast back on each use.
     */
    public static final class VideoTicketCallback extends Lambda<Unit> implements Function1<StubAdLoader, Unit> {
        public final int kind;
        public final Object target;

        @Override
        public Unit invoke(StubAdLoader adLoader) {
            // Kinds 0 and 1 run the same steps, and the listener above creates the callback only
            // with these two values.
            switch (this.kind) {
                case 0: {
                    if (adLoader != null) {
                        adLoader.showAd(((VideoTicketClickListener) target).dialog.activity);
                    }
                    // The dialog is dismissed even when no loader arrived, and getDialog must
                    // return a dialog that has been built.
                    LotteryDoneDialog.getDialog(((VideoTicketClickListener) target).dialog).dismiss();
                    return Unit.INSTANCE;
                }
                case 1: {
                    if (adLoader != null) {
                        adLoader.showAd(((VideoTicketClickListener) target).dialog.activity);
                    }
                    LotteryDoneDialog.getDialog(((VideoTicketClickListener) target).dialog).dismiss();
                    return Unit.INSTANCE;
                }
                default:
                    // Throwing null raises a NullPointerException for any other kind.
                    throw null;
            }
        }

        public VideoTicketCallback(int kind, Object target) {
            super(1);
            this.kind = kind;
            this.target = target;
        }
    }

    public final LotteryDoneDialog dialog;
    public final int index;
}
