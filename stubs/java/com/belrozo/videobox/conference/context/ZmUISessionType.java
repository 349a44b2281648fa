// Stand-in for the meeting SDK's meeting UI plumbing (no registry serves it): the kind of screen part a handler belongs to.
package com.belrozo.videobox.conference.context;

public enum ZmUISessionType {
    Dialog, View
}
