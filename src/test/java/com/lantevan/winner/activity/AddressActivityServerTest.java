/*
 * Drives the address list and the new-address form against the test server. Each test logs in
 * under its own name, so one test's saved addresses do not show up in the other. Server answers
 * arrive asynchronously, so every check that follows a request waits with AppTest.until.
 */
package com.lantevan.winner.activity;

import static testsupport.AppTest.emptyText;
import static testsupport.AppTest.pull;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tapapk.puffer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppTest;

/** The address list from the server and a new address saved to it. */
@RunWith(RobolectricTestRunner.class)
public class AddressActivityServerTest {

    @Test
    public void newUserSeesTheEmptyViewAndTheMenuOpensNewAddress() {
        AppTest.login("t3-address-empty");
        AddressActivity activity = Robolectric.buildActivity(AddressActivity.class).setup().get();
        // Waits until the adapter's empty-view text reads 暂无数据 (no data yet), which is the
        // first-load result for a new user.
        AppTest.until(() -> "暂无数据".equals(emptyText(activity.adapter)));
        shadowOf(activity).clickMenuItem(R.id.addAddress);
        assertEquals(NewAddressActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savedAddressIsToastedAndListedAfterARefresh() throws Exception {
        AppTest.login("t3-address-save");
        AddressActivity list = Robolectric.buildActivity(AddressActivity.class).setup().get();
        // Waits only for the first load to finish, whatever its text, so the later refresh is the
        // one expected to bring the new row.
        AppTest.until(() -> emptyText(list.adapter) != null);
        NewAddressActivity form = Robolectric.buildActivity(NewAddressActivity.class).setup().get();
        ((TextView) form.findViewById(R.id.consigneeInput)).setText("张三");
        ((TextView) form.findViewById(R.id.phoneInput)).setText("13800000000");
        ((TextView) form.findViewById(R.id.cityLayout)).setText("浙江省 宁波市 海曙区");
        ((TextView) form.findViewById(R.id.addressInput)).setText("中山东路1号");
        form.findViewById(R.id.saveAddress).performClick();
        AppTest.until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        // pull triggers the swipe refresh; a size of exactly 1 afterwards shows the form's save
        // reached the server and came back through the list's own load.
        pull(list.findViewById(R.id.swipe));
        AppTest.until(() -> list.adapter.getData().size() == 1);
        // Idling lets the RecyclerView lay out the new row before its child views are read.
        shadowOf(Looper.getMainLooper()).idle();
        View row = ((RecyclerView) list.findViewById(R.id.recycler)).getChildAt(0);
        assertEquals("张三", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("13800000000", ((TextView) row.findViewById(R.id.phone)).getText().toString());
        // The address line joins the region field and the detail text with one space.
        assertEquals("浙江省 宁波市 海曙区 中山东路1号", ((TextView) row.findViewById(R.id.address)).getText().toString());
    }
}
