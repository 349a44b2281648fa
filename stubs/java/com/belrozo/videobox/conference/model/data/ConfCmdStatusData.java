// Stand-in for the meeting SDK's meeting UI plumbing (no registry serves it): the result of a conference command.
package com.belrozo.videobox.conference.model.data;

public class ConfCmdStatusData {
    private final int cmd;
    private final int result;

    public ConfCmdStatusData(int cmd, int result) {
        this.cmd = cmd;
        this.result = result;
    }

    public int getCmd() {
        return cmd;
    }

    public int getResult() {
        return result;
    }
}
