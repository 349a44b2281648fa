// Stand-in for the meeting SDK's public API (no registry serves it, and its meeting service can't be had): the SDK's entry point.
package us.zoom.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ZoomSDK {
    private static final ZoomSDK instance = new ZoomSDK();
    private final MeetingService meetingService = new MeetingService();
    private final MeetingSettingsHelper meetingSettingsHelper = new MeetingSettingsHelper();

    public static ZoomSDK getInstance() {
        return instance;
    }

    /** Reports success to the listener after the call returns, as the SDK does once it is ready. */
    public void initialize(Context context, ZoomSDKInitializeListener listener, ZoomSDKInitParams params) {
        // Context and params are unused here and success is fixed; the real SDK checks the
        // credentials in the params and can report a failure.
        new Handler(Looper.getMainLooper()).post(() -> listener.onZoomSDKInitializeResult(ZoomError.ZOOM_ERROR_SUCCESS, 0));
    }

    public MeetingService getMeetingService() {
        return meetingService;
    }

    public MeetingSettingsHelper getMeetingSettingsHelper() {
        return meetingSettingsHelper;
    }
}
