/*
 * Static wrappers over android.util.Log at info, debug and error level. Each message passes
 * through String.valueOf first, and the private constructor prevents instances.
 */
package com.gallerex.elearning.utils;

import android.util.Log;

/**
 * Logging for the app's screens. A null message is logged as "null" and never throws.
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
