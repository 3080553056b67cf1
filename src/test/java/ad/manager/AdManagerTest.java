package ad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.ad.express.ExpressAdProvider;
import app.ads.adapter.dialog.DislikeDialog;
import app.ads.adapter.reward.RewardAdLoader;
import app.ads.model.AdItem;
import app.ads.model.StubAdLoader;
import com.tapapk.puffer.R;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.Unit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 19: slots registered by AppInit load through AdProviderFactory and the ad SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private final AdManager ads = AdManager.instance;

    @After
    public void dropLoadedAds() {
        ads.loadedAds.keySet().removeAll(Arrays.asList("004", "005", "t2fallback"));
        ads.adItemsByKey.remove("t2fallback");
    }

    @Test
    public void rewardAndBannerLoadShowAndDislikeClears() {
        StubAdLoader[] banner = new StubAdLoader[1];
        ads.awaitAd("005", loader -> { banner[0] = loader; return Unit.INSTANCE; });
        ads.loadAd("005");
        ads.loadAd("004");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ads.loadedAds.get("004") instanceof RewardAdLoader);
        StubAdLoader[] reward = new StubAdLoader[1];
        ads.awaitAd("004", loader -> { reward[0] = loader; return Unit.INSTANCE; });
        assertSame(ads.loadedAds.get("004"), reward[0]);
        assertTrue(banner[0] instanceof ExpressAdProvider);
        assertSame(ads.loadedAds.get("005"), banner[0]);

        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        container.addView(new TextView(container.getContext()));
        banner[0].removeLastAd(container);
        assertEquals(1, container.getChildCount());
        TextView adView = (TextView) container.getChildAt(0);
        assertEquals("广告", adView.getText().toString());

        adView.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DislikeDialog && dialog.isShowing());
        ListView words = dialog.findViewById(R.id.lv_dislike_custom);
        words.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, container.getChildCount());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void failedSlotFallsBackToNextItem() {
        AdItem broken = new AdItem("ttad", "reward", "", "t2fallback", null);
        AdItem spare = new AdItem("ttad", "reward", "SPARE_CODE_ID", "t2fallback", null);
        ads.adItemsByKey.put("t2fallback", new ArrayList<>(Arrays.asList(broken, spare)));
        ads.loadAd("t2fallback");
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(spare, ((RewardAdLoader) ads.loadedAds.get("t2fallback")).adItem);
        assertEquals(0, ads.currentIndex);
    }
}
