/*
 * Starts a JDK HttpServer on a free local port that answers every path with status 502 and no
 * body. It points the app's server setting at that port and posts one request through HttpClient.
 * The error callback must run exactly once, on the main looper thread, and the failure toast must
 * appear.
 */
package app.http;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppTest;

/** The error path under every server request: a reply with an HTTP error status. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    @Test
    public void errorStatusReportsOnceOnTheMainThread() throws Exception {
        HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gateway.createContext("/", exchange -> {
            // A length of -1 sends the headers with no response body.
            exchange.sendResponseHeaders(502, -1);
            exchange.close();
        });
        gateway.start();
        // A copy-on-write list, because the callback may add from another thread while the test
        // thread reads.
        List<Thread> errors = new CopyOnWriteArrayList<>();
        try {
            AppTest.withServer("http://127.0.0.1:" + gateway.getAddress().getPort(), () -> {
                // The success callback ignores its arguments; only the error path is under test.
                HttpClient.INSTANCE.post(RuntimeEnvironment.getApplication(), "https://api.example/kouhong/user/getUserInfo",
                        new HashMap<>(), null, (code, body) -> Unit.INSTANCE,
                        e -> {
                            errors.add(Thread.currentThread());
                            return Unit.INSTANCE;
                        });
                AppTest.until(() -> !errors.isEmpty() && ShadowToast.getTextOfLatestToast() != null);
            });
            assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
            // A one-element list proves both a single call and that it ran on the main thread.
            assertEquals(Collections.singletonList(Looper.getMainLooper().getThread()), errors);
        } finally {
            // stop(0) shuts the server down without waiting for open exchanges.
            gateway.stop(0);
        }
    }
}
