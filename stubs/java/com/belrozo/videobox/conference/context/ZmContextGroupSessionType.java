// Stand-in for the meeting SDK's meeting UI plumbing (no registry serves it): the group of screens a screen belongs to.
package com.belrozo.videobox.conference.context;

public enum ZmContextGroupSessionType {
    CONF_NORMAL
}
