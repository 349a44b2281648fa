/*
 * Walks a view's context chain through ContextWrapper base contexts until it reaches a ZMActivity.
 * It returns null for a null view or when the chain ends without one.
 */
package com.belrozo.videobox.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import us.zoom.androidlib.app.ZMActivity;

/**
 * Finds the screen a view is shown in by unwrapping its context.
 */
public final class ActivityUtil {
    private ActivityUtil() {
    }

    public static ZMActivity getActivity(View view) {
        Context context = view == null ? null : view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof ZMActivity) {
                return (ZMActivity) context;
            }
            // Stepping to the base context unwraps themed or other wrapper contexts that sit
            // around the activity.
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
