/*
 * Holds helpers the Robolectric tests share. server() starts one AppServer on a loopback port
 * picked by the system and publishes its address in the app.server system property. login() drives
 * the app's own WeChat-code login against that server, and until() pumps the main looper while
 * real HTTP answers arrive. pull, emptyText and loadMore act on list screens and wait through
 * until. The server and the system property are process-wide state that carries over from one test
 * to the next.
 */
package testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.wechat.login.WxLoginManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;

import server.AppServer;

/** Shared by the tests: the server stand-in on 127.0.0.1, a login through the app, waiting, and list gestures. */
public final class AppTest {
    /**
     * One server per JVM, reused by every test, so users and their balances persist between tests.
     */
    private static AppServer server;

    /** Starts the server stand-in once and points the app's requests at it. */
    public static AppServer server() {
        // Port 0 lets the system choose a free port; the chosen port is then read back for the
        // property.
        if (server == null) {
            server = AppServer.start(0);
            System.setProperty("app.server", "http://127.0.0.1:" + server.port());
        }
        return server;
    }

    /** Runs the body with the app's requests sent to base, then points them back where they were. */
    public static void withServer(String base, Runnable body) {
        // The previous value is saved and restored in finally, and the property is cleared if
        // there was none, so a failing body cannot leave requests pointed at base.
        String server = System.getProperty("app.server");
        System.setProperty("app.server", base);
        try {
            body.run();
        } finally {
            if (server == null) {
                System.clearProperty("app.server");
            } else {
                System.setProperty("app.server", server);
            }
        }
    }

    /** Logs in through the app's own WeChat-code path and waits for the stored token. */
    public static void login(String code) {
        server();
        WxLoginManager.instance.onWechatCode.invoke(true, code);
        // Waits for both a non-empty token and user info, since the login answer arrives later
        // through the looper.
        until(() -> !WxLoginManager.instance.getToken().isEmpty() && WxLoginManager.instance.getUserInfo() != null);
    }

    /** Runs the main looper until the condition holds; requests are answered in real time. */
    public static void until(BooleanSupplier condition) {
        // Ten-second limit. Each pass idles the main looper, then sleeps 20 ms so the server
        // thread can answer in between.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Pulls a list down as the user does: the refresh listener the screen registered. */
    public static void pull(SwipeRefreshLayout swipe) throws Exception {
        // Reads the private mListener field by reflection, so this depends on SwipeRefreshLayout's
        // internal field name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** The text of the empty or error view a list shows, or null. */
    public static String emptyText(BaseQuickAdapter<?, ?> adapter) {
        FrameLayout layout = adapter.getEmptyLayout();
        // Assumes the empty view's first child is a ViewGroup whose first child is a TextView; any
        // other layout throws ClassCastException.
        return layout == null || layout.getChildCount() == 0 ? null
                : ((TextView) ((ViewGroup) layout.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    /** Asks for load more until the list holds the expected sizes, one page each. */
    public static void loadMore(BaseLoadMoreModule more, IntSupplier size, int... sizes) {
        // Each size is the total after one more page. For example, sizes 20 and 25 trigger two
        // loads, waiting for 20 items and then 25.
        for (int expected : sizes) {
            more.loadMoreToLoading();
            until(() -> size.getAsInt() == expected);
        }
    }
}
