// Stand-in for the meeting SDK's messaging engine (no registry serves it): the text-message events its listeners take.
package com.belrozo.videobox.sip.server;

import com.belrozo.videobox.ptapp.PhoneProtos;

import java.util.List;

import us.zoom.androidlib.util.IListener;

public final class IPBXMessageEventSinkUI {
    private IPBXMessageEventSinkUI() {
    }

    public interface IPBXMessageEventSinkUIListener extends IListener {
        void OnSyncedNewMessages(int result, String sessionId);

        void OnRequestDoneForSendMessage(int result, String requestId, String sessionId, String localSessionId, String messageId);

        void OnRequestDoneForUpdateMessageStatus(int result, String requestId, String sessionId, List<String> messageIds);

        void OnFileTransferUploadTimeout(PhoneProtos.WebFileIndex indexInfo);

        void OnFileTransferUploaded(PhoneProtos.WebFileIndex indexInfo, int result);

        void OnFileTransferProgress(PhoneProtos.WebFileIndex indexInfo, int result, int progress, int speed);

        void OnSessionCreated(String sessionId);

        void OnNewMessageCreated(String sessionId, String messageId);

        void OnMessagesDeleted(String sessionId, List<String> messageIds);

        void OnSessionsDeleted(List<String> sessionIds);

        void OnRequestDoneForSyncOldMessages(int result, String requestId, String sessionId, List<String> messageIds);

        void OnRequestDoneForDeleteSessions(int result, String requestId, List<String> sessionIds);

        void OnFileTransferDownloadTimeout(PhoneProtos.WebFileIndex indexInfo);

        void OnFileTransferDownloaded(PhoneProtos.WebFileIndex indexInfo, int result);

        void OnFullSyncedMessages(String sessionId);

        void OnLocalSessionMigrated(String newSessionId, String oldSessionId);

        void OnRequestDoneForDeleteMessage(int result, String requestId, String sessionId, List<String> messageIds);

        void OnMessageUpdated(String sessionId, String messageId);

        boolean isMySession(String sessionId);
    }

    public static class SimpleIPBXMessageEventSinkUIListener implements IPBXMessageEventSinkUIListener {
        public void OnSyncedNewMessages(int result, String sessionId) {
        }

        public void OnRequestDoneForSendMessage(int result, String requestId, String sessionId, String localSessionId, String messageId) {
        }

        public void OnRequestDoneForUpdateMessageStatus(int result, String requestId, String sessionId, List<String> messageIds) {
        }

        public void OnFileTransferUploadTimeout(PhoneProtos.WebFileIndex indexInfo) {
        }

        public void OnFileTransferUploaded(PhoneProtos.WebFileIndex indexInfo, int result) {
        }

        public void OnFileTransferProgress(PhoneProtos.WebFileIndex indexInfo, int result, int progress, int speed) {
        }

        public void OnSessionCreated(String sessionId) {
        }

        public void OnNewMessageCreated(String sessionId, String messageId) {
        }

        public void OnMessagesDeleted(String sessionId, List<String> messageIds) {
        }

        public void OnSessionsDeleted(List<String> sessionIds) {
        }

        public void OnRequestDoneForSyncOldMessages(int result, String requestId, String sessionId, List<String> messageIds) {
        }

        public void OnRequestDoneForDeleteSessions(int result, String requestId, List<String> sessionIds) {
        }

        public void OnFileTransferDownloadTimeout(PhoneProtos.WebFileIndex indexInfo) {
        }

        public void OnFileTransferDownloaded(PhoneProtos.WebFileIndex indexInfo, int result) {
        }

        public void OnFullSyncedMessages(String sessionId) {
        }

        public void OnLocalSessionMigrated(String newSessionId, String oldSessionId) {
        }

        public void OnRequestDoneForDeleteMessage(int result, String requestId, String sessionId, List<String> messageIds) {
        }

        public void OnMessageUpdated(String sessionId, String messageId) {
        }

        public boolean isMySession(String sessionId) {
            return false;
        }
    }
}
