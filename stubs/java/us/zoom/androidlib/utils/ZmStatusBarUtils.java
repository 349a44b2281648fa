// Stand-in for the meeting SDK's support library (no registry serves it): the status bar's height and colour.
package us.zoom.androidlib.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class ZmStatusBarUtils {
    private ZmStatusBarUtils() {
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Colours the status bar; light icons on a light bar when asked. */
    public static void renderStatueBar(Activity activity, boolean lightIcons, int colorRes) {
        if (activity == null) {
            return;
        }
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes, null));
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(lightIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
