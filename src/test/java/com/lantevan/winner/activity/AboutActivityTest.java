/*
 * Builds AboutActivity and checks that the version label reads 1.0. It then clicks the agreement
 * row and checks that the next started activity is an ACTION_VIEW intent for the agreement URL.
 */
package com.lantevan.winner.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.tapapk.puffer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Version 1.0 and the agreement row opens the browser intent. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsVersionAndAgreementOpensBrowser() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.version)).getText().toString());
        // The intent is read straight after the click with no looper idling, so the click must
        // start the activity synchronously.
        activity.findViewById(R.id.agreement).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://www.shop.example/agreement.html", intent.getDataString());
    }
}
