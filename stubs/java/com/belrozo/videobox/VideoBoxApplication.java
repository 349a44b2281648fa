// Stand-in for the meeting SDK's application class (no registry serves it): the running app's context.
package com.belrozo.videobox;

import android.app.ActivityThread;
import android.content.Context;

public final class VideoBoxApplication {
    private VideoBoxApplication() {
    }

    public static Context getGlobalContext() {
        return ActivityThread.currentApplication();
    }
}
