package tmpwheel;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Looper;
import java.time.Duration;
import java.util.ArrayList;

import androidx.appcompat.app.AppCompatActivity;

import app.valrilor.dialog.LuckPanDialog;
import app.valrilor.dialog.LuckyDrawClickListener;
import com.lantevan.valrilor.view.LuckPanLayout;
import com.lantevan.valrilor.view.RotatePan;
import com.tapapk.puffer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class WheelTmpTest {
    @Test
    public void spins() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LuckPanDialog d = new LuckPanDialog(activity);
        d.dialog = d.create();
        d.dialog.setView(d.contentView);
        d.dialog.show();
        LuckPanLayout layout = d.contentView.findViewById(R.id.luckpan_layout);
        assertNotNull(layout.rotatePan);
        ArrayList<Integer> got = new ArrayList<>();
        layout.setAnimationEndListener(got::add);
        RotatePan pan = layout.rotatePan;
        LuckyDrawClickListener l = new LuckyDrawClickListener(d);
        int[] ps = {3, 1, 1, 7, 0, 5, -1, 2, 6, 4};
        for (int p : ps) {
            int before = pan.currentAngle;
            l.new DrawResultCallback().invoke(true, p, 1);
            assertFalse(d.contentView.findViewById(R.id.go).isEnabled());
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
            int last = got.get(got.size() - 1);
            if (p >= 0) assertEquals(p, last);
            assertEquals(last, RotatePan.getSelectAwardItem(pan));
            assertEquals(pan.rotateDegree, pan.currentAngle);
            assertTrue(d.contentView.findViewById(R.id.go).isEnabled());
            assertEquals(500, layout.delayTime);
            System.out.println("p=" + p + " from " + before + " to " + pan.currentAngle + " got " + last);
        }
        assertEquals(ps.length, got.size());
        boolean b = layout.blinkState;
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNotEquals(b, layout.blinkState);
        layout.rotatePan.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(300, 300, android.graphics.Bitmap.Config.ARGB_8888)));
        layout.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(300, 300, android.graphics.Bitmap.Config.ARGB_8888)));
    }
}
