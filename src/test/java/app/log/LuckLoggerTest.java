/*
 * Logs through LuckLogger.shared and reads the message back from ShadowLog under the LuckPan tag.
 * Checks the prefix of thread name, thread id and the caller's file:line, and that clearing the
 * static enabled flag drops messages.
 */
package app.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** A debug line tagged with the thread and the caller's file:line; the switch silences it. */
@RunWith(RobolectricTestRunner.class)
public class LuckLoggerTest {

    @Test
    public void prefixesThreadAndCallerLineAndSwitchSilences() {
        // This statement's line plus one is the line of the log call, so the two must stay next to
        // each other.
        int line = new Throwable().getStackTrace()[0].getLineNumber() + 1;
        LuckLogger.shared.log("hello");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("LuckPan");
        assertEquals(1, logs.size());
        Thread t = Thread.currentThread();
        assertEquals("[" + t.getName() + "(" + t.getId() + "): LuckLoggerTest.java:" + line + "] - hello", logs.get(0).msg);
        LuckLogger.enabled = false;
        try {
            LuckLogger.shared.log("quiet");
        } finally {
            // Restored in finally so later tests are not silenced if log throws.
            LuckLogger.enabled = true;
        }
        // Still one entry: the quiet message was dropped.
        assertEquals(1, ShadowLog.getLogsForTag("LuckPan").size());
    }
}
