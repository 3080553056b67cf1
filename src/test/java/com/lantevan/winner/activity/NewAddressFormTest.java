/*
 * Tests the new-address form with no server calls. The first test opens the region picker popup,
 * which dims the window to 0.6 alpha. It turns the province and city wheels, confirms, and checks
 * the region text, that the popup closed and that the alpha went back to 1.0. The second presses
 * save as the fields are filled one by one; each toast names the first empty field in order:
 * consignee, phone, detail.
 */
package com.lantevan.winner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.tapapk.puffer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The new-address form without the server: region picker into the region field; empty fields refused. */
@RunWith(RobolectricTestRunner.class)
public class NewAddressFormTest {

    /**
     * JUnit makes a new instance of the class for each test method, so every test gets its own
     * activity.
     */
    private final NewAddressActivity activity = Robolectric.buildActivity(NewAddressActivity.class).setup().get();

    /** Moves a picker wheel the way a user scroll does: new value, then its change listener. */
    private static void pick(View popup, int pickerId, int index) {
        NumberPicker picker = popup.findViewById(pickerId);
        // The old value is read before setValue, since the listener is passed both the old and the
        // new value.
        int old = picker.getValue();
        picker.setValue(index);
        // setValue does not notify the change listener, so the listener is called here by hand, as
        // a user scroll would trigger it.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, index);
    }

    @Test
    public void regionPickedFromAssetsFillsRegionField() {
        activity.findViewById(R.id.cityLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.cityPicker.popupWindow.isShowing());
        assertEquals(0.6f, activity.getWindow().getAttributes().alpha, 0.001f);

        View popup = activity.cityPicker.popupWindow.getContentView();
        // Province index 2 and city index 1, with the district left at its default, give the
        // region text checked below.
        pick(popup, R.id.provincePicker, 2);
        pick(popup, R.id.cityPicker, 1);
        popup.findViewById(R.id.cityPickerConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("浙江省 宁波市 海曙区", ((TextView) activity.findViewById(R.id.cityLayout)).getText().toString());
        assertFalse(activity.cityPicker.popupWindow.isShowing());
        assertEquals(1.0f, activity.getWindow().getAttributes().alpha, 0.001f);
    }

    @Test
    public void emptyConsigneePhoneOrDetailRefused() {
        View save = activity.findViewById(R.id.saveAddress);
        save.performClick();
        assertEquals("收货人不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.consigneeInput)).setText("张三");
        save.performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.phoneInput)).setText("13800000000");
        save.performClick();
        assertEquals("详细地址不能为空", ShadowToast.getTextOfLatestToast());
    }
}
