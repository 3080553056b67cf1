/*
 * Checks the wheel dialog opened from home. Stored tickets set the count label and the start
 * button state. Each drawn position stops the spin on that segment. LuckPanResultHandler picks the
 * result dialog by prize type. openWheel and text are also used by GetTicketDialogTest.
 */
package app.valrilor.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import ad.manager.AdManager;

import com.lantevan.valrilor.view.LuckPanLayout;
import com.lantevan.valrilor.view.RotatePan;
import com.lantevan.winner.activity.MainActivity;
import com.tapapk.puffer.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The wheel from 幸运转盘 on home: tickets and start state, the spin, the result dialog. */
@RunWith(RobolectricTestRunner.class)
public class LuckPanDialogTest {

    /** Stores user info with the given tickets, opens MainActivity and taps 幸运转盘. */
    static LuckPanDialog openWheel(int ticket) {
        // The ticket count is spliced into the stored JSON, with a balance of 50.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("user_info", "{\"id\":7,\"nickname\":\"n\",\"avatar\":\"\",\"balance\":50,\"ticket\":" + ticket + ",\"difficulty1Count\":1}")
                .commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.homeFragment.getView().findViewById(R.id.ranking).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View start = ShadowDialog.getLatestDialog().findViewById(R.id.startButton);
        // The test has no other handle on the LuckPanDialog, so it is taken from the start
        // button's click listener.
        return ((LuckyDrawClickListener) shadowOf(start).getOnClickListener()).dialog;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void ticketCountAndStartStateComeFromStoredUserInfo() {
        LuckPanDialog wheel = openWheel(2);
        assertTrue(wheel.dialog.isShowing());
        assertEquals("转盘券 x2张", text(wheel.contentView, R.id.ticketSize));
        assertEquals("开始", text(wheel.contentView, R.id.startButton));
        assertTrue(wheel.contentView.findViewById(R.id.startButton).isEnabled());
        // Reopening builds a new activity and dialog, now from a stored count of 0.
        wheel = openWheel(0);
        assertEquals("转盘券 x0张", text(wheel.contentView, R.id.ticketSize));
        assertEquals("转盘券不足", text(wheel.contentView, R.id.startButton));
        assertFalse(wheel.contentView.findViewById(R.id.startButton).isEnabled());
    }

    @Test
    public void eachSpinStopsAtTheDrawnPositionAndTheNextStartsThere() {
        LuckPanDialog wheel = openWheel(3);
        LuckyDrawClickListener listener = (LuckyDrawClickListener) shadowOf((View) wheel.contentView.findViewById(R.id.startButton)).getOnClickListener();
        RotatePan pan = ((LuckPanLayout) wheel.contentView.findViewById(R.id.luckpan_layout)).rotatePan;
        // The positions include the same one twice in a row and a drop from 7 to 0.
        for (int p : new int[] {3, 6, 1, 1, 7, 0, 2}) {
            // DrawResultCallback is an inner class, so it is created on the listener; the third
            // argument ends up in wheel.multiplier, as asserted below.
            listener.new DrawResultCallback().invoke(true, p, 2);
            // The start button is hidden while the wheel spins.
            assertEquals(View.GONE, wheel.contentView.findViewById(R.id.startButton).getVisibility());
            // Ten seconds of looper time run the spin animation to its end.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            assertEquals(p, RotatePan.getSelectAwardItem(pan));
            // The current position now equals p, so the next spin starts from there.
            assertEquals(p, pan.getCurrentPosition());
        }
        assertEquals(2, wheel.multiplier);
        // After the last spin, at position 2, its result dialog has replaced the wheel.
        assertFalse(wheel.dialog.isShowing());
        assertEquals("恭喜获得20金币", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.logo_title));
    }

    @Test
    public void resultDialogDependsOnPrizeType() {
        LuckPanDialog wheel = openWheel(1);
        // The handler is built directly, so results are shown without a spin.
        LuckPanResultHandler handler = new LuckPanResultHandler(wheel);
        // Prize 0 is a miss, and its dialog hides the subtitle.
        handler.onResult(0);
        View miss = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("未抽中", text(miss, R.id.logo_title));
        assertEquals(View.GONE, miss.findViewById(R.id.subTitle).getVisibility());
        // With multiplier 3 the coin dialog's subtitle mentions the card.
        wheel.multiplier = 3;
        handler.onResult(1);
        View coins = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("恭喜获得10金币", text(coins, R.id.logo_title));
        assertEquals("您有一张3倍卡，奖励已翻倍", text(coins, R.id.subTitle));
        // Clearing loadedAds makes the check below prove that the card dialogs load slots 002 and
        // 003 themselves.
        AdManager.instance.loadedAds.clear();
        handler.onResult(4);
        handler.onResult(5);
        // The latest dialog is the one from prize 5; between them the two calls load 002 and 003
        // once the looper is idled.
        AlertDialog card = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdManager.instance.loadedAds.containsKey("002") && AdManager.instance.loadedAds.containsKey("003"));
        assertEquals("恭喜获得两倍卡", text(card.getWindow().getDecorView(), R.id.logo_title));
        assertEquals("发财啦，下次奖励翻2倍", text(card.getWindow().getDecorView(), R.id.subTitle));
        assertEquals("观看视频获得", text(card.getWindow().getDecorView(), R.id.okBtn));
        // Closing asks for confirmation instead of dismissing the card at once.
        card.findViewById(R.id.closeBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要放弃领取倍卡？", text(confirm.getWindow().getDecorView(), androidx.appcompat.R.id.alertTitle));
        // The negative button is the one that gives the card up.
        Button giveUp = confirm.getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("我不要了", giveUp.getText().toString());
        giveUp.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Giving up closes the card dialog as well.
        assertFalse(card.isShowing());
    }
}
