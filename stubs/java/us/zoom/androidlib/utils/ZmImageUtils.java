// Stand-in for the meeting SDK's support library (no registry serves it): whether an image may be loaded for a context.
package us.zoom.androidlib.utils;

import android.app.Activity;
import android.content.Context;

public final class ZmImageUtils {
    private ZmImageUtils() {
    }

    /** Not for a screen that is closing or gone. */
    public static boolean canLoadImage(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }
}
