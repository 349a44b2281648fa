// Stand-in for the meeting SDK's theme helper (no registry serves it): the SDK's screens use its light theme.
package com.belrozo.videobox.utils;

public final class ThemeHelper {
    private ThemeHelper() {
    }

    public static boolean isDarkTheme() {
        return false;
    }
}
