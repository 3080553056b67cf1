package t1dbg;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
@RunWith(RobolectricTestRunner.class)
public class T1DbgTest {
    @Test public void a() { System.out.println("DBG a " + app.http.HttpClient.httpThread.getState()); }
    @Test public void b() { System.out.println("DBG b " + app.http.HttpClient.httpThread.getState()); }
}
