// Stand-in for the meeting SDK's conference engine (no registry serves it): finds a webinar attendee or panelist among the Q&A buddies.
package com.belrozo.videobox.util;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.qa.ZoomQABuddy;
import com.belrozo.videobox.confapp.qa.ZoomQAComponent;

public final class BuddyLookupUtil {
    private BuddyLookupUtil() {
    }

    public static ZoomQABuddy getBuddyByNodeId(long nodeId) {
        ZoomQAComponent qa = ConfMgr.getInstance().getQAComponent();
        if (qa != null) {
            for (ZoomQABuddy buddy : qa.buddies) {
                if (buddy.getNodeID() == nodeId) return buddy;
            }
        }
        return null;
    }

    public static ZoomQABuddy getBuddyByJid(String jid) {
        ZoomQAComponent qa = ConfMgr.getInstance().getQAComponent();
        if (qa != null) {
            for (ZoomQABuddy buddy : qa.buddies) {
                if (buddy.getJid().equals(jid)) return buddy;
            }
        }
        return null;
    }
}
