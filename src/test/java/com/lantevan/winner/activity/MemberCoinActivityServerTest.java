/*
 * Logs in, opens MemberCoinActivity and waits for the four coin packages from the server. It
 * checks how the first two rows render: coin text, price, a discount label hidden on the first
 * row, and the primary stroke on the selected card. Clicking the second row moves the selection
 * and the stroke. The buy button shows a loading dialog that closes when order creation answers,
 * and the activity is handed to PayResultNotifier. Last, a LoadingDialog builder must still give
 * back a showable dialog after showMessage is called twice.
 */
package com.lantevan.winner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.valrilor.dialog.LoadingDialog;
import app.wechat.pay.PayResultNotifier;

import com.google.android.material.card.MaterialCardView;
import com.tapapk.puffer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppTest;

/** Coin packages from the server, and buying one creates the order. */
@RunWith(RobolectricTestRunner.class)
public class MemberCoinActivityServerTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The selected card is told apart from the others only by its stroke colour.
     */
    private static int stroke(View row) {
        return ((MaterialCardView) row.findViewById(R.id.cardView)).getStrokeColor();
    }

    @Test
    public void packagesAreListedAndBuyCreatesTheOrder() {
        AppTest.login("t3-coins");
        MemberCoinActivity activity = Robolectric.buildActivity(MemberCoinActivity.class).setup().get();
        AppTest.until(() -> activity.memberAdapter.getData().size() == 4);
        // Idling lets the RecyclerView lay out its rows before getChildAt reads them.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        assertEquals("60金币", text(first, R.id.coin));
        assertEquals("6", text(first, R.id.price));
        assertEquals(View.INVISIBLE, first.findViewById(R.id.discount).getVisibility());
        assertEquals("27", text(second, R.id.price));
        assertEquals("9折", text(second, R.id.discount));
        int primary = ContextCompat.getColor(activity, R.color.colorPrimary);
        assertEquals(primary, stroke(first));

        second.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the click selectedId reads 2, and the next two asserts show the stroke moved from
        // row 0 to row 1.
        assertEquals(2, activity.memberAdapter.selectedId);
        assertEquals(primary, stroke(list.getChildAt(1)));
        assertEquals(ContextCompat.getColor(activity, R.color.stroke_gray), stroke(list.getChildAt(0)));

        View buy = activity.findViewById(R.id.buyButton);
        assertTrue(buy.isEnabled());
        buy.performClick();
        AlertDialog loading = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        AppTest.until(() -> !loading.isShowing());
        // No second dialog appears, so the same loading dialog is still the latest one after the
        // order answer.
        assertSame(loading, ShadowDialog.getLatestDialog());
        assertSame(activity, PayResultNotifier.appContext);

        LoadingDialog builder = new LoadingDialog(activity);
        builder.showMessage("正在创建订单").show();
        AlertDialog again = builder.showMessage("正在创建订单");
        again.show();
        assertTrue(again.isShowing());
    }
}
