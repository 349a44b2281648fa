// Stand-in for the meeting SDK's text-message item (no registry serves it): a picture or file sent with a message, and where it is on the device once downloaded.
package com.belrozo.videobox.view.sip.sms;

public class SmsAttachment {
    private final String webFileId;
    private final String fileName;
    private final int fileType;
    public String localPath;
    public String thumbnailPath;
    public boolean downloading;

    public SmsAttachment(String webFileId, String fileName, int fileType) {
        this.webFileId = webFileId;
        this.fileName = fileName;
        this.fileType = fileType;
    }

    public String getWebFileId() {
        return webFileId;
    }

    public String getFileName() {
        return fileName;
    }

    public int getFileType() {
        return fileType;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public boolean isFileDownloaded() {
        return localPath != null;
    }

    public boolean isImageDownloaded() {
        return localPath != null || thumbnailPath != null;
    }

    public boolean isFileDownloading() {
        return downloading;
    }
}
