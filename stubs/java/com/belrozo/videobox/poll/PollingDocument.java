// Stand-in for the meeting SDK's conference engine (no registry serves it): a poll (state 1 open, 3 results shared) and this user's state in it (2 = answered).
package com.belrozo.videobox.poll;

public class PollingDocument {
    private final String pollingId;
    public int pollingState;
    public int myPollingState;

    public PollingDocument(String pollingId, int pollingState, int myPollingState) {
        this.pollingId = pollingId;
        this.pollingState = pollingState;
        this.myPollingState = myPollingState;
    }

    public String getPollingId() {
        return pollingId;
    }

    public int getPollingState() {
        return pollingState;
    }

    public int getMyPollingState() {
        return myPollingState;
    }
}
