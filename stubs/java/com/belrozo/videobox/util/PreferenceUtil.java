// Stand-in for the meeting SDK's settings store (no registry serves it): the SDK's boolean settings, kept in memory.
package com.belrozo.videobox.util;

import java.util.HashMap;
import java.util.Map;

public final class PreferenceUtil {
    private static final Map<String, Boolean> values = new HashMap<>();

    private PreferenceUtil() {
    }

    public static boolean readBooleanValue(String key, boolean defaultValue) {
        Boolean value = values.get(key);
        return value != null ? value : defaultValue;
    }

    public static void saveBooleanValue(String key, boolean value) {
        values.put(key, value);
    }
}
