// Stand-in for the meeting SDK's conference engine (no registry serves it): the meeting's users.
package com.belrozo.videobox.confapp;

public class CmmUserList {
    public CmmUser hostUser;

    public CmmUser getHostUser() {
        return hostUser;
    }
}
