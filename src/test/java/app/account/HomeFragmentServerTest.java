/*
 * Drives MainActivity's home page against the test server from AppTest. Each test logs in with its
 * own code. Product pages load asynchronously, so tests wait with AppTest.until instead of idling
 * the looper once. The tests cover paging and refresh of both tabs, and a page arriving after the
 * screen is destroyed. They also cover starting a play from the product dialog, a play refused
 * over the balance, the offline error view, the coin video with its cooldown, and the wheel draw.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.http.HttpClient;
import app.prize.data.PrizeMessage;
import app.wechat.login.WxLoginManager;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.google.android.material.tabs.TabLayout;
import com.lantevan.winner.activity.GameActivity;
import com.lantevan.winner.activity.MainActivity;
import com.lantevan.winner.view.TitleImageView;
import com.tapapk.puffer.R;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppTest;

/** The home page's product grids, product dialog, coin video and wheel, on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentServerTest {

    /** Runs the body with "app.server" pointing at a closed port on this machine, then restores it. */
    private static void withServerDown(Runnable body) throws Exception {
        int port;
        // Binding port 0 picks a free local port; closing the socket right away leaves a port
        // where connections are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        AppTest.withServer("http://127.0.0.1:" + port, body);
    }

    private static MainActivity main(String code) {
        // Logging in before the activity is built means setup already sees a logged-in user.
        AppTest.login(code);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static StartProductFragment grid(MainActivity main, int tab, int size) {
        // pages is indexed by tab position, and until waits for the asynchronous first page to
        // reach the expected count.
        StartProductFragment fragment = (StartProductFragment) main.homeFragment.pages.get(tab);
        AppTest.until(() -> fragment.adapter.getData().size() == size);
        return fragment;
    }

    @Test
    public void tabsShowPagedGridsThatLoadMoreToTheLastPageAndRefresh() throws Exception {
        MainActivity main = main("t3-grid");
        TabLayout tabs = main.homeFragment.getView().findViewById(R.id.tabLayout);
        assertEquals("新手区", tabs.getTabAt(0).getText());
        assertEquals("高级区", tabs.getTabAt(1).getText());
        // The first tab's first page holds 10 products, the second tab's 6.
        StartProductFragment newbie = grid(main, 0, 10);
        assertEquals(2, grid(main, 1, 6).adapter.getData().get(0).getDifficulty());
        RecyclerView list = newbie.getView().findViewById(R.id.recyclerView);
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(1, newbie.adapter.getData().get(0).getDifficulty());

        BaseLoadMoreModule more = newbie.adapter.getLoadMoreModule();
        // The sizes expected after each load-more step: a second page of 10 makes 20, then a
        // shorter last page of 5 makes 25.
        AppTest.loadMore(more, () -> newbie.adapter.getData().size(), 20, 25);
        // End rather than Complete, because the last page was short.
        assertEquals(LoadMoreStatus.End, more.getLoadMoreStatus());
        // Ids run from 1 in list order, so index 24 holds id 25.
        assertEquals(25, newbie.adapter.getData().get(24).getId());

        // Pull-to-refresh drops the loaded pages and reloads from the first.
        AppTest.pull(newbie.getView().findViewById(R.id.swipe));
        AppTest.until(() -> newbie.adapter.getData().size() == 10);
        // pageNo points at the next page to request: 2 after a successful first page, compared
        // with 1 after the failed one in the offline test.
        assertEquals(2, newbie.pageState.pageNo);
        // Complete, not End, so load-more is available again after the refresh.
        assertEquals(LoadMoreStatus.Complete, more.getLoadMoreStatus());
    }

    @Test
    public void aPageThatArrivesAfterTheScreenIsGoneStillFillsItsGrid() {
        AppTest.login("t3-gone");
        CountDownLatch hold = new CountDownLatch(1);
        // Blocks HttpClient's handler until the latch opens, so the first-page reply cannot be
        // handled before the activity is torn down.
        HttpClient.handler.post(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        StartProductFragment newbie = (StartProductFragment) screen.get().homeFragment.pages.get(0);
        // The full teardown runs while the request is still held.
        screen.pause().stop().destroy();
        hold.countDown();
        // The fragment's adapter must still receive the page although its activity is destroyed.
        AppTest.until(() -> newbie.adapter.getData().size() == 10);
    }

    @Test
    public void tappedProductOpensItsDialogAndStartPlaysIntoTheGame() {
        MainActivity main = main("t3-play");
        RecyclerView list = grid(main, 0, 10).getView().findViewById(R.id.recyclerView);
        // Child 1 is the second product, id 2.
        list.getChildAt(1).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("口红 豆沙 2号", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("市场价 ¥119", ((TextView) dialog.findViewById(R.id.marketPrice)).getText().toString());
        TextView start = dialog.findViewById(R.id.startButton);
        assertEquals("20金币获取", start.getText().toString());
        assertTrue(start.isEnabled());

        // The dialog closes at once, while the game starts only after the server replies.
        start.performClick();
        assertFalse(dialog.isShowing());
        Intent[] next = new Intent[1];
        // The assignment inside the lambda keeps the intent, since each getNextStartedActivity
        // call removes the intent it returns.
        AppTest.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(GameActivity.class.getName(), next[0].getComponent().getClassName());
        // The product passed on to the game is the tapped one, id 2.
        assertTrue(PrizeMessage.message.contains("\"id\":2,"));
        // The stored balance of 100 less the 20-coin price gives 80.
        AppTest.until(() -> WxLoginManager.instance.getUserInfo().getBalance() == 80);
        assertEquals(1, WxLoginManager.instance.getUserInfo().getDifficulty1Count());
    }

    @Test
    public void playBeyondTheBalanceIsRefusedWithTheServerMessage() {
        MainActivity main = main("t3-broke");
        RecyclerView list = grid(main, 0, 10).getView().findViewById(R.id.recyclerView);
        // Four dialogs opened on the stored balance of 100: three plays of 30 leave 10.
        AlertDialog[] dialogs = new AlertDialog[4];
        // All four dialogs are opened while the balance is still 100, so the fourth can only be
        // refused by the server's reply.
        for (int i = 0; i < 4; i++) {
            list.getChildAt(2).performClick();
            dialogs[i] = (AlertDialog) ShadowDialog.getLatestDialog();
        }
        for (int i = 0; i < 3; i++) {
            dialogs[i].findViewById(R.id.startButton).performClick();
            // Waiting for each launch also takes its intent off the queue, so the assertNull below
            // sees only the fourth attempt.
            AppTest.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);
        }
        dialogs[3].findViewById(R.id.startButton).performClick();
        AppTest.until(() -> "金币不足".equals(ShadowToast.getTextOfLatestToast()));
        // The refused play starts no game.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // 100 less three plays of 30 is 10, and the refused fourth play does not change it.
        AppTest.until(() -> WxLoginManager.instance.getUserInfo().getBalance() == 10);
    }

    @Test
    public void unreachableServerShowsTheNetworkErrorViewUntilARefresh() throws Exception {
        AppTest.login("t3-offline");
        MainActivity[] main = new MainActivity[1];
        // Inside this body every request fails, including the activity's first page load.
        withServerDown(() -> {
            main[0] = Robolectric.buildActivity(MainActivity.class).setup().get();
            StartProductFragment newbie = (StartProductFragment) main[0].homeFragment.pages.get(0);
            AppTest.until(() -> "网络错误，请下拉刷新重试".equals(AppTest.emptyText(newbie.adapter)));
            // pageNo stays 1 after the failure, so the refresh asks for page 1 again.
            assertEquals(1, newbie.pageState.pageNo);
        });
        // Outside withServerDown the server setting is restored, so the pull below succeeds.
        StartProductFragment newbie = (StartProductFragment) main[0].homeFragment.pages.get(0);
        AppTest.pull(newbie.getView().findViewById(R.id.swipe));
        AppTest.until(() -> newbie.adapter.getData().size() == 10);
    }

    @Test
    public void coinVideoRewardRefreshesUserInfoAndStartsTheCooldown() {
        MainActivity main = main("t3-coin");
        HomeFragment home = main.homeFragment;
        TitleImageView coin = home.getView().findViewById(R.id.coin);
        // The coin button shows its reward while ready.
        assertEquals("金币+10", coin.titleView.getText().toString());
        assertTrue(home.coinReady);
        // Removing the stored user info lets the wait below detect the refresh by the info coming
        // back.
        WxLoginManager.instance.getPreferences().edit().remove("user_info").commit();

        coin.performClick();
        AppTest.until(() -> WxLoginManager.instance.getUserInfo() != null);
        assertFalse(home.coinReady);
        // Kept so the second click can be shown not to collect again.
        long collected = home.getLastCollectTime();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Five seconds of looper time after collecting, the label is a countdown reading 02:5x,
        // such as 02:55.
        assertTrue(coin.titleView.getText().toString().matches("02:5\\d"));

        coin.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A click during the cooldown leaves the collect time unchanged.
        assertEquals(collected, (long) home.getLastCollectTime());
    }

    @Test
    public void wheelDrawSpendsTheTicketAndSpinsToTheDrawnPrize() {
        MainActivity main = main("t3-wheel");
        // The ranking view opens the wheel dialog.
        main.homeFragment.getView().findViewById(R.id.ranking).performClick();
        AlertDialog wheel = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("转盘券 x1张", ((TextView) wheel.findViewById(R.id.ticketSize)).getText().toString());
        TextView start = wheel.findViewById(R.id.startButton);
        assertEquals("开始", start.getText().toString());

        // This seed makes the server draw reward 1, wheel position 1: 10 coins.
        AppTest.server().seed(79785);
        start.performClick();
        // The one ticket is spent, leaving 0.
        AppTest.until(() -> WxLoginManager.instance.getUserInfo().getTicket() == 0);
        // 100 plus the 10-coin prize gives 110.
        assertEquals(110, WxLoginManager.instance.getUserInfo().getBalance());
        // Ten seconds of looper time let the spin finish and the result dialog replace the wheel.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(wheel.isShowing());
        AlertDialog result = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("恭喜获得10金币", ((TextView) result.findViewById(R.id.logo_title)).getText().toString());
    }
}
