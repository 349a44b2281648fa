// Stand-in for the meeting SDK's support library (no registry serves it): logging with format arguments.
package us.zoom.androidlib.util;

import android.util.Log;

public final class ZMLog {
    private ZMLog() {
    }

    private static String format(String msg, Object... args) {
        return args == null || args.length == 0 ? msg : String.format(msg, args);
    }

    public static void d(String tag, String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public static void i(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    public static void e(String tag, String msg, Object... args) {
        Log.e(tag, format(msg, args));
    }

    public static void e(String tag, Throwable e, String msg, Object... args) {
        Log.e(tag, format(msg, args), e);
    }
}
