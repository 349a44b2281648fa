/*
 * Handles a tap on a homework card. If the attachment is already in the public Downloads folder,
 * it opens it in an external viewer; otherwise it queues the attachment with the system
 * DownloadManager under the same name. It reads and writes state on the owning HomeworkAdapter:
 * the context, the permission and toast helper, and the shared lastClickTime. It also hides the
 * holder's download icon when a download starts. Taps within one second of the adapter's last
 * accepted tap are ignored, and from Android M upward nothing happens until the helper reports
 * that permissions are granted.
 */
package com.gallerex.elearning.adapters;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.AppUtils;

import java.io.File;

class AttachmentClickListener implements View.OnClickListener {

    final HomeworkAdapter homeworkAdapter;
    final HomeworkAdapter.HomeworkViewHolder homeworkViewHolder;
    /**
     * attachmentHomework is the file name used in Downloads, taken from the URL after its last
     * slash; attachment is the full URL that gets downloaded.
     */
    final String attachmentHomework;
    final String attachment;

    AttachmentClickListener(HomeworkAdapter homeworkAdapter, HomeworkAdapter.HomeworkViewHolder homeworkViewHolder, String attachmentHomework, String attachment) {
        this.homeworkAdapter = homeworkAdapter;
        this.homeworkViewHolder = homeworkViewHolder;
        this.attachmentHomework = attachmentHomework;
        this.attachment = attachment;
    }

    @Override
    public void onClick(View v) {
        try {
            // Cards showing the no-attachment label do nothing. This check compares the displayed
            // text, so it depends on onBindViewHolder having set that label.
            if (!homeworkViewHolder.attachment.getText().toString().equalsIgnoreCase(homeworkAdapter.context.getString(R.string.lbl_no_attachment))) {
                if (SystemClock.elapsedRealtime() - homeworkAdapter.lastClickTime < 1000) {
                    return;
                }

                // The timestamp is shared by every card of the adapter, so a quick tap on a
                // different card is also dropped.
                homeworkAdapter.lastClickTime = SystemClock.elapsedRealtime();
                boolean isAllPermissionGranted = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // When permissions are missing, the request is started and this tap ends; the
                    // user must tap again after granting them.
                    if (!homeworkAdapter.appHelper.hasPermissions()) {
                        Activity parentAct = ((Activity) homeworkAdapter.context);
                        homeworkAdapter.appHelper.requestPermissions(parentAct);
                        isAllPermissionGranted = false;
                    } else {
                        isAllPermissionGranted = true;
                    }
                } else {
                    isAllPermissionGranted = true;
                }

                if (isAllPermissionGranted) {
                    // Goes ahead if the file is already local or a network is available, so a
                    // saved file still opens offline.
                    if (HomeworkAdapter.fileExists(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), attachmentHomework) || AppUtils.isNetworkAvailable(homeworkAdapter.context)) {
                        if (HomeworkAdapter.fileExists(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), attachmentHomework)) {
                            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + attachmentHomework);
                            Uri data = null;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                // From Android N, a content URI from the FileProvider authority is
                                // used because plain file URIs passed to other apps are rejected
                                // there; read access is granted on the intent below.
                                data = FileProvider.getUriForFile(homeworkAdapter.context, "com.gallerex.elearning.NSG.provider", file);
                            } else {
                                data = Uri.fromFile(file);
                            }
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            int dotPos = attachmentHomework.lastIndexOf(".");
                            // Extension matching ignores case, so "Notes.PDF" gives ".pdf".
                            String extension = attachmentHomework.substring(dotPos).toLowerCase();

                            // For extensions other than these four, no data or type is set on the
                            // intent.
                            switch (extension) {
                                case ".jpg":
                                case ".png":
                                case ".jpeg":
                                    intent.setDataAndType(data, "image/*");
                                    break;
                                case ".pdf":
                                    intent.setDataAndType(data, "application/pdf");
                                    break;
                            }
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            homeworkAdapter.context.startActivity(intent);
                        } else {
                            // isOnline returns true unconditionally, so this branch always
                            // enqueues the download.
                            if (HomeworkAdapter.isOnline(homeworkAdapter.context)) {
                                DownloadManager.Request req = new DownloadManager.Request(Uri.parse(attachment));
                                homeworkViewHolder.downloadIcon.setVisibility(View.GONE);
                                Toast.makeText(homeworkAdapter.context, "Homework is downloading...", Toast.LENGTH_SHORT).show();
                                req.setDescription("Downloading Homework");
                                req.setTitle(attachmentHomework);
                                // Saving under the same name in Downloads means the next tap finds
                                // the file and opens it instead of downloading it again.
                                req.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, attachmentHomework);
                                DownloadManager manager = (DownloadManager) homeworkAdapter.context.getSystemService(Context.DOWNLOAD_SERVICE);
                                manager.enqueue(req);
                            }
                        }
                    } else {
                        homeworkAdapter.appHelper.showToast(homeworkAdapter.context.getString(R.string.error_network));
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, from permissions, file access or the download service, shows only the
            // generic error toast.
            homeworkAdapter.appHelper.showToast(homeworkAdapter.context.getString(R.string.error_something_went));
        }
    }
}
