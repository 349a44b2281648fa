package com.gallerex.elearning.utils;

import android.content.Context;

/**
 * Helpers for the screens that show dates and files.
 */
public class AppUtils {

    private final Context context;

    public AppUtils(Context context) {
        this.context = context;
    }
}
