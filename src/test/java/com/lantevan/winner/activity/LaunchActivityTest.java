/*
 * Without a login, LaunchActivity shows its login panel within two seconds, along with the
 * agreement dialog. The dialog text holds exactly two clickable spans, and each opens its own page
 * in a browser. The positive button closes the dialog and keeps the activity. The negative button,
 * tried on a second dialog from showAgreementDialog, finishes the activity.
 */
package com.lantevan.winner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.tapapk.puffer.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Without a token the login panel fades in, then the agreement dialog asks. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Test
    public void panelFadesInThenAgreementLinksAgreeAndDisagree() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Two seconds of main-looper time let the delayed work queued during setup run before
        // visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loginLayout).getVisibility());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView text = dialog.findViewById(R.id.text);
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] spans = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        String[] urls = {"http://www.app.example/agreement.html", "http://www.app.example/privacy.html"};
        for (ClickableSpan span : spans) {
            // The expected URL is chosen by the span's label rather than its position: 用户协议 opens
            // the agreement, any other label the privacy page.
            String label = spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString();
            span.onClick(text);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(urls[label.equals("用户协议") ? 0 : 1], intent.getDataString());
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // A second dialog is opened directly, since agreeing dismissed the first one.
        LaunchActivity.showAgreementDialog(activity);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
