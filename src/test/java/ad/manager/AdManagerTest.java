/*
 * Exercises the shared AdManager singleton in four ways. A callback is registered with awaitAd
 * before or after loadAd. A banner is shown and then removed through the dislike dialog. A slot
 * falls back to its next AdItem when one fails. Reward-video events are routed to a
 * NativeAdListener. Loads finish on the main looper, so each test idles it before asserting. State
 * in loadedAds and adItemsByKey outlives a test, which the @After method deals with.
 */
package ad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.ad.express.ExpressAdLoader;
import app.ads.adapter.dialog.DislikeDialog;
import app.ads.adapter.reward.RewardAdLoader;
import app.ads.listener.NativeAdListener;
import app.ads.model.AdItem;
import app.ads.model.ExtraParams;
import app.ads.model.StubAdLoader;
import com.tapapk.puffer.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Slots registered by AppInit load through AdProviderFactory and the ad SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * This is the one shared instance, so entries one test adds are seen by the next unless
     * removed.
     */
    private final AdManager ads = AdManager.instance;

    @After
    public void dropLoadedAds() {
        // Removes only the slots these tests load; removing through keySet also drops their
        // loaders, and other registered slots stay loaded.
        ads.loadedAds.keySet().removeAll(Arrays.asList("004", "005", "t2fallback"));
        // Only t2fallback was added to adItemsByKey by a test; the items for 004 and 005 come from
        // app registration and are kept.
        ads.adItemsByKey.remove("t2fallback");
    }

    @Test
    public void rewardAndBannerLoadShowAndDislikeClears() {
        StubAdLoader[] banner = new StubAdLoader[1];
        // Registered before loading, so it must fire when the banner arrives; the one-element
        // array lets the lambda hand the loader out.
        ads.awaitAd("005", loader -> { banner[0] = loader; return Unit.INSTANCE; });
        ads.loadAd("005");
        ads.loadAd("004");
        // The loads complete through tasks posted to the main looper, and idle runs them.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ads.loadedAds.get("004") instanceof RewardAdLoader);
        StubAdLoader[] reward = new StubAdLoader[1];
        // Registered after 004 has loaded, so the stored loader is handed over at once, which the
        // next assertion checks.
        ads.awaitAd("004", loader -> { reward[0] = loader; return Unit.INSTANCE; });
        assertSame(ads.loadedAds.get("004"), reward[0]);
        assertTrue(banner[0] instanceof ExpressAdLoader);
        assertSame(ads.loadedAds.get("005"), banner[0]);

        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        // A placeholder child shows that showAd replaces the container's content: the count stays
        // 1 and the child is the ad.
        container.addView(new TextView(container.getContext()));
        banner[0].showAd(container);
        assertEquals(1, container.getChildCount());
        TextView adView = (TextView) container.getChildAt(0);
        assertEquals("广告", adView.getText().toString());

        // The long press opens the dislike dialog through a posted task, hence the idle.
        adView.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DislikeDialog && dialog.isShowing());
        ListView words = dialog.findViewById(R.id.lv_dislike_custom);
        // Choosing the first reason must both empty the container and close the dialog.
        words.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, container.getChildCount());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void failedSlotFallsBackToNextItem() {
        // broken has an empty code id, so its load fails and the manager moves on to spare, which
        // has a code.
        AdItem broken = new AdItem("ttad", "reward", "", "t2fallback", null);
        AdItem spare = new AdItem("ttad", "reward", "SPARE_CODE_ID", "t2fallback", null);
        ads.adItemsByKey.put("t2fallback", new ArrayList<>(Arrays.asList(broken, spare)));
        ads.loadAd("t2fallback");
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(spare, ((RewardAdLoader) ads.loadedAds.get("t2fallback")).adItem);
        // currentIndex is 0 again once the fallback load has finished.
        assertEquals(0, ads.currentIndex);
    }

    @Test
    public void rewardShownFromItsLoadCallbackPlaysAndEachEventReachesItsListenerMethod() {
        List<String> events = new ArrayList<>();
        NativeAdListener recorder = new NativeAdListener() {
            public void onAdClose(String s) { events.add("close"); }
            public void onAdShow(String s, View v) { events.add("show"); }
            public void onAdClick(String s, View v) { events.add("click"); }
            public void onAdViewed(String s, View v) { events.add("viewed"); }
            public void onAdSkipped(String s) { events.add("skipped"); }
            public void onAdVideoError(String s) { events.add("error"); }
            public void onRewardVerify(String s, boolean ok, int amount, String name) { events.add("reward"); }
        };
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The ad is shown from inside the load callback itself, which must still play it fully.
        ads.awaitAd("004", loader -> { loader.showAd(activity); return Unit.INSTANCE; });
        ads.loadAdWithListener("004", new ExtraParams(1), recorder);
        shadowOf(Looper.getMainLooper()).idle();
        // No toast means no error message was shown for the video.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("show", "viewed", "reward", "close"), events);

        // The first AdItem registered for 004 identifies the ad to the direct event methods below.
        AdItem item = ads.adItemsByKey.get("004").get(0);
        ads.onSkippedVideo(item);
        ads.onVideoError(item);
        ads.onVideoBarClick(item);
        // subList(4, 7) skips the four events recorded while the video played.
        assertEquals(Arrays.asList("skipped", "error", "click"), events.subList(4, 7));
    }
}
