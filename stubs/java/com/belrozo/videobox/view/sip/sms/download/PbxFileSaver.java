// Stand-in for the meeting SDK's file saver (no registry serves it): copies a message's picture into the app's pictures folder.
package com.belrozo.videobox.view.sip.sms.download;

import android.content.Context;
import android.os.Environment;

import com.belrozo.videobox.view.sip.sms.PbxMediaViewerFragment;
import com.belrozo.videobox.view.sip.sms.SmsAttachment;

import java.io.File;
import java.nio.file.Files;

public final class PbxFileSaver {
    private PbxFileSaver() {
    }

    public static void saveToAlbum(Context context, String sessionId, String webFileId, boolean isImage, SaveCallback callback) {
        callback.onSaveStarted();
        SmsAttachment attachment = PbxMediaViewerFragment.findAttachment(sessionId, webFileId);
        boolean saved = false;
        try {
            if (attachment != null && attachment.getLocalPath() != null) {
                File source = new File(attachment.getLocalPath());
                File album = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                Files.copy(source.toPath(), new File(album, source.getName()).toPath());
                saved = true;
            }
        } catch (Exception e) {
            saved = false;
        }
        callback.onSaveFinished(saved);
    }

    public interface SaveCallback {
        void onSaveStarted();

        void onSaveFinished(boolean result);
    }
}
