// Stand-in for the meeting SDK's meeting UI plumbing (no registry serves it): kinds of UI command.
package com.belrozo.videobox.conference.model.message;

public enum ZmConfUICmdType {
    CHAT_MESSAGE_DELETED, CHAT_MESSAGE_RECEIVED, CONF_CMD_STATUS_CHANGED, USER_EVENTS, CONF_STATUS_CHANGED
}
