// Stand-in for the meeting SDK's conference engine (no registry serves it): the meeting's state as the meeting screen asks it.
package com.belrozo.videobox.utils.meeting;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.InterpretationMgr;
import com.belrozo.videobox.confapp.poll.PollingMgr;

public final class MeetingStateUtil {
    public static boolean archiveHidden;
    public static boolean archiveUnsupported;
    public static boolean pollingAutoShowDisabled;

    private MeetingStateUtil() {
    }

    public static boolean isInterpretationEnabled() {
        return ConfMgr.getInstance().getInterpretationObj() != null;
    }

    public static boolean isInterpretationStarted(InterpretationMgr mgr) {
        return mgr.started;
    }

    public static boolean isInterpreter(InterpretationMgr mgr) {
        return mgr.interpreter;
    }

    public static boolean isArchiveHidden() {
        return archiveHidden;
    }

    public static boolean isArchiveUnsupported() {
        return archiveUnsupported;
    }

    public static boolean isPollingAutoShowDisabled() {
        return pollingAutoShowDisabled;
    }

    public static boolean canShowPollingResult(String pollingId) {
        PollingMgr polls = ConfMgr.getInstance().getPollObj();
        return polls != null && polls.getPollingDocById(pollingId) != null;
    }
}
