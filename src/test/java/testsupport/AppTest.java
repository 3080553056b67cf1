package testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.wechat.login.WxLoginManager;

import java.util.function.BooleanSupplier;

import server.AppServer;

/** Shared by the tests: the server stand-in on 127.0.0.1, a login through the app, waiting. */
public final class AppTest {
    private static AppServer server;

    /** Starts the server stand-in once and points the app's requests at it. */
    public static AppServer server() {
        if (server == null) {
            server = AppServer.start(0);
            System.setProperty("app.server", "http://127.0.0.1:" + server.port());
        }
        return server;
    }

    /** Logs in through the app's own WeChat-code path and waits for the stored token. */
    public static void login(String code) {
        server();
        WxLoginManager.instance.onWechatCode.invoke(true, code);
        until(() -> !WxLoginManager.instance.getToken().isEmpty() && WxLoginManager.instance.getUserInfo() != null);
    }

    /** Runs the main looper until the condition holds; requests are answered in real time. */
    public static void until(BooleanSupplier condition) {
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
}
