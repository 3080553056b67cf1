/*
 * Debug logger. When the static enabled flag is set, it prefixes each message with the thread name
 * and id plus the file and line of the first caller outside Thread and LuckLogger, then writes it
 * with Log.d under the instance's tag. Other code can share the shared instance.
 */
package app.log;

import android.util.Log;

/**
 * 自定义处理log
 */
public class LuckLogger {

    /**
     * The tag is per instance, so separate LuckLogger objects can log under different tags.
     */
    public String tag = "LuckPan";

    /**
     * The flag is static, so turning it off silences every instance at once.
     */
    public static boolean enabled = true;

    /**
     * 共享实例
     */
    public static LuckLogger shared = new LuckLogger();

    public void log(String message) {
        if (enabled) {
            StackTraceElement caller = null;
            // The first frames belong to Thread.getStackTrace and to log itself. The loop skips
            // those classes and native frames to reach the real caller.
            StackTraceElement[] elements = Thread.currentThread().getStackTrace();
            if (elements != null) {
                // 找到第一个不属于线程类和本类的调用位置
                for (StackTraceElement element : elements) {
                    if (!element.isNativeMethod() &&
                            !element.getClassName().equals(Thread.class.getName()) &&
                            !element.getClassName().equals(LuckLogger.class.getName())) {
                        caller = element;
                        break;
                    }
                }
            }

            String prefix = null;

            if (caller != null) {
                prefix = "[" + Thread.currentThread().getName() + "(" + Thread.currentThread().getId() + "): " + caller.getFileName() + ":" + caller.getLineNumber() + "]";
            }

            // If no frame qualifies, the message is logged without a prefix.
            String logMessage = prefix != null ? prefix + " - " + message : message;
            Log.d(tag, logMessage);
        }
    }
}
