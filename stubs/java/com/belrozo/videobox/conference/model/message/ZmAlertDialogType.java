// Stand-in for the meeting SDK's meeting UI plumbing (no registry serves it): kinds of alert the meeting screen shows.
package com.belrozo.videobox.conference.model.message;

public enum ZmAlertDialogType {
    POLLING_RETRIEVE_DOC_FAILED
}
