// Stand-in for the meeting SDK's support library (no registry serves it): the crash-report service, which here writes to the log.
package us.zoom.androidlib.services;

import android.util.Log;

public class ExceptionDump {
    public void dumpException(Thread thread, Throwable e, String message) {
        Log.e("ExceptionDump", message + " on " + thread.getName(), e);
    }
}
