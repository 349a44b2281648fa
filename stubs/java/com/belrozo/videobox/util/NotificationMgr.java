// Stand-in for the meeting SDK's notifications (no registry serves it): removes a conversation's text-message notification.
package com.belrozo.videobox.util;

import android.app.NotificationManager;
import android.content.Context;

public final class NotificationMgr {
    private static final int SMS_NOTIFICATION_ID = 20;

    private NotificationMgr() {
    }

    public static void cancelSmsNotification(Context context, String sessionId) {
        if (context != null) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(sessionId, SMS_NOTIFICATION_ID);
        }
    }
}
