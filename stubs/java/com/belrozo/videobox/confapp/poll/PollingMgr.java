// Stand-in for the meeting SDK's conference engine (no registry serves it): the meeting's polls and this user's role in them.
package com.belrozo.videobox.confapp.poll;

import com.belrozo.videobox.poll.PollingDocument;

import java.util.ArrayList;
import java.util.List;

public class PollingMgr {
    public final List<PollingDocument> polls = new ArrayList<>();
    public boolean panelist;
    public boolean host;

    public int getPollingCount() {
        return polls.size();
    }

    public PollingDocument getPollingAtIdx(int index) {
        return polls.get(index);
    }

    public PollingDocument getPollingDocById(String id) {
        for (PollingDocument poll : polls) {
            if (poll.getPollingId().equals(id)) {
                return poll;
            }
        }
        return null;
    }

    public boolean isPanelistofPolling() {
        return panelist;
    }

    public boolean isHostofPolling() {
        return host;
    }
}
