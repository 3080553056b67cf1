/*
 * Seeds the "user" preferences with user_info JSON before MainActivity starts, so the mine page
 * renders from stored data without a login. Checks that the banner slot is filled and that each
 * row starts its activity. The privacy row opens an ACTION_VIEW intent for a web page rather than
 * an app screen.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantevan.winner.activity.AboutActivity;
import com.lantevan.winner.activity.AddressActivity;
import com.lantevan.winner.activity.BackPackActivity;
import com.lantevan.winner.activity.FeedBackActivity;
import com.lantevan.winner.activity.MainActivity;
import com.lantevan.winner.activity.MemberCoinActivity;
import com.tapapk.puffer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The mine page shows stored user info, banner 005, and its six rows open their screens. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Test
    public void showsUserInfoBannerAndRowsOpenTheirScreens() {
        // commit writes synchronously, so the info is stored before the activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("user_info", "{\"id\":3,\"nickname\":\"小河豚\",\"avatar\":\"\",\"balance\":120,\"ticket\":2,\"difficulty1Count\":1}")
                .commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs posted work, including the banner load that fills adLayout.
        shadowOf(Looper.getMainLooper()).idle();
        View view = activity.mineFragment.getView();
        assertEquals("小河豚", ((TextView) view.findViewById(R.id.userName)).getText().toString());
        assertEquals("120", ((TextView) view.findViewById(R.id.coinSize)).getText().toString());
        assertTrue(((ViewGroup) view.findViewById(R.id.adLayout)).getChildCount() > 0);
        // rows and screens are paired by index.
        int[] rows = {R.id.addressManager, R.id.feedback, R.id.about, R.id.backpack, R.id.member};
        Class<?>[] screens = {AddressActivity.class, FeedBackActivity.class, AboutActivity.class,
                BackPackActivity.class, MemberCoinActivity.class};
        for (int i = 0; i < rows.length; i++) {
            view.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each click's intent is
            // checked on its own.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        view.findViewById(R.id.privacy).performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("http://www.app.example/privacy.html", privacy.getDataString());
    }
}
