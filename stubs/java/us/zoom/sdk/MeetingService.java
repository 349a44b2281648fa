// Stand-in for the meeting SDK's public API (no registry serves it, and its meeting service can't be had): joining a meeting opens the meeting screen.
package us.zoom.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

public class MeetingService {
    public static final String EXTRA_MEETING_NO = "meetingNo";
    public static final String EXTRA_PASSWORD = "password";
    public static final String EXTRA_DISPLAY_NAME = "displayName";

    /** Opens the app's meeting screen (its manifest's subclass of MeetingActivity) on the meeting. */
    public void joinMeetingWithParams(Context context, JoinMeetingParams params, JoinMeetingOptions options) {
        Intent intent = new Intent(context, meetingActivity(context));
        intent.putExtra(EXTRA_MEETING_NO, params.meetingNo);
        intent.putExtra(EXTRA_PASSWORD, params.password);
        intent.putExtra(EXTRA_DISPLAY_NAME, params.displayName);
        context.startActivity(intent);
    }

    private static Class<?> meetingActivity(Context context) {
        try {
            for (ActivityInfo info : context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
                try {
                    Class<?> cls = Class.forName(info.name, false, context.getClassLoader());
                    if (MeetingActivity.class.isAssignableFrom(cls)) {
                        return cls;
                    }
                } catch (ClassNotFoundException e) {
                    // a declared screen the build leaves out
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no manifest to look in
        }
        // no declared meeting screen: the SDK's own
        return MeetingActivity.class;
    }
}
