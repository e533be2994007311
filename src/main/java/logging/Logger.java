/*
 * Static pass-through to android.util.Log: each method forwards the tag and message unchanged at a
 * fixed priority, with no filtering or throwable argument.
 */
package logging;

import android.util.Log;

/**
 * The app's log front: every level writes to android.util.Log under the given tag.
 */
public final class Logger {

    private Logger() {
    }

    public static void debug(final String tag, final String message) {
        Log.d(tag, message);
    }

    public static void info(final String tag, final String message) {
        Log.i(tag, message);
    }

    public static void warn(final String tag, final String message) {
        Log.w(tag, message);
    }

    public static void error(final String tag, final String message) {
        Log.e(tag, message);
    }

    /**
     * Writes at INFO just like info(), but through Log.println, which takes the priority as an
     * argument.
     */
    public static void log(final String tag, final String message) {
        Log.println(Log.INFO, tag, message);
    }
}
