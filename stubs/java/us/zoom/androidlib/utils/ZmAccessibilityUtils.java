// Stand-in for the meeting SDK's support library (no registry serves it): screen-reader checks and announcements.
package us.zoom.androidlib.utils;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

public final class ZmAccessibilityUtils {
    private ZmAccessibilityUtils() {
    }

    public static boolean isSpokenFeedbackEnabled(Context context) {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }

    public static void announceForAccessibilityCompat(View view, int resId) {
        if (view != null) {
            announceForAccessibilityCompat(view, view.getContext().getString(resId));
        }
    }

    public static void announceForAccessibilityCompat(View view, CharSequence text) {
        if (view != null) {
            view.announceForAccessibility(text);
        }
    }
}
