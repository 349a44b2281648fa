// Stand-in for the meeting SDK's support library (no registry serves it): the status bar's height.
package us.zoom.androidlib.utils;

import android.content.Context;

public final class ZmStatusBarUtils {
    private ZmStatusBarUtils() {
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
