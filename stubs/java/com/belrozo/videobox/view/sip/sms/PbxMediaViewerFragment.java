// Stand-in for the meeting SDK's picture and file viewer (no registry serves it): opens the shown file with an app of the phone once it is on the device.
package com.belrozo.videobox.view.sip.sms;

import androidx.fragment.app.Fragment;

import com.belrozo.videobox.sip.server.CmmSIPMessageManager;
import com.belrozo.videobox.sip.server.IPBXMessageSession;

import java.io.File;
import java.util.List;

import us.zoom.androidlib.utils.ZmMimeTypeUtils;

public final class PbxMediaViewerFragment {
    private PbxMediaViewerFragment() {
    }

    public static void show(Fragment fragment, String sessionId, String webFileId, List<String> webFileIds) {
        SmsAttachment attachment = findAttachment(sessionId, webFileId);
        if (attachment != null && attachment.getLocalPath() != null) {
            ZmMimeTypeUtils.openFile(fragment.requireContext(), new File(attachment.getLocalPath()));
        }
    }

    /** The attachment of the conversation with the web file id. */
    public static SmsAttachment findAttachment(String sessionId, String webFileId) {
        IPBXMessageSession session = CmmSIPMessageManager.getSession(sessionId);
        if (session == null) {
            return null;
        }
        for (SmsMessage message : session.messages) {
            for (SmsAttachment attachment : message.getImageAttachments()) {
                if (attachment.getWebFileId().equals(webFileId)) {
                    return attachment;
                }
            }
            for (SmsAttachment attachment : message.getFileAttachments()) {
                if (attachment.getWebFileId().equals(webFileId)) {
                    return attachment;
                }
            }
        }
        return null;
    }
}
