/*
 * Opens the wheel with zero tickets through LuckPanDialogTest.openWheel, then opens the get-ticket
 * dialog and taps its start button. The reward video completes on the main looper. Afterwards the
 * get-ticket dialog has closed and the wheel shows one ticket and an enabled start button.
 */
package app.valrilor.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.tapapk.puffer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 获取转盘卷 opens the get-ticket dialog; its reward video 001 adds a ticket to the wheel. */
@RunWith(RobolectricTestRunner.class)
public class GetTicketDialogTest {

    @Test
    public void verifiedRewardVideoUpdatesTicketCountAndStartButton() {
        LuckPanDialog wheel = LuckPanDialogTest.openWheel(0);
        // With zero tickets the wheel's start button begins disabled.
        assertFalse(wheel.contentView.findViewById(R.id.startButton).isEnabled());
        wheel.contentView.findViewById(R.id.getTicket).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog getTicket = ShadowDialog.getLatestDialog();
        assertTrue(getTicket.isShowing());
        View start = getTicket.findViewById(R.id.startButton);
        start.performClick();
        // Before the looper runs, the button shows the loading label and stays disabled until the
        // video finishes.
        assertEquals("正在获取视频", LuckPanDialogTest.text(getTicket.getWindow().getDecorView(), R.id.startButton));
        assertFalse(start.isEnabled());
        // Idling lets the video load, play and verify its reward.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(getTicket.isShowing());
        assertTrue(wheel.dialog.isShowing());
        assertEquals("转盘券 x1张", LuckPanDialogTest.text(wheel.contentView, R.id.ticketSize));
        assertEquals("开始", LuckPanDialogTest.text(wheel.contentView, R.id.startButton));
        assertTrue(wheel.contentView.findViewById(R.id.startButton).isEnabled());
    }
}
