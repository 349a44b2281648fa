// Stand-in for the meeting SDK's public API (no registry serves it): whether a meeting is on, and of what kind.
package us.zoom.sdk;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.qa.ZoomQAComponent;

final class SdkMeetingChecks {
    private SdkMeetingChecks() {
    }

    static boolean isInMeeting(boolean log) {
        return ConfMgr.getInstance().getConfContext() != null;
    }

    static boolean isWebinarMeeting() {
        CmmConfContext context = ConfMgr.getInstance().getConfContext();
        return context != null && context.isWebinar();
    }

    static boolean isWebinarAttendee() {
        ZoomQAComponent qa = ConfMgr.getInstance().getQAComponent();
        return isWebinarMeeting() && qa != null && qa.isWebinarAttendee();
    }
}
