// Stand-in for the meeting SDK's meeting UI plumbing (no registry serves it): kinds of inner message.
package com.belrozo.videobox.conference.model.message;

public enum ZmConfInnerMsgType {
    INTERPRETATION_CHANGE, SWITCH_TO_OR_OUT_DRIVER_MODE, DRAGGING_VIDEO_SCENE, CANCEL_DRAGGING_VIDEO_SCENE,
    AFTER_REFRESH_TOOLBAR, ANNOUNCE_TEXT_IN_UI, SHOW_DIALOG_FRAGMENT, SHOW_ALERT_DIALOG
}
