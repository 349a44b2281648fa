/*
 * Chooses a download path for HLSVideoPlayAct from its videoType when a network connection is
 * available. "Hlss3" opens a size choice dialog, "Vim" opens a format choice dialog, and
 * "Original" starts the download directly. Without a connection, only an error toast is shown.
 */
package com.gallerex.elearning.activities;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.DeviceUtils;
import com.gallerex.elearning.utils.LogUtils;

class DownloadClickListener implements View.OnClickListener {
    final HLSVideoPlayAct owner;

    DownloadClickListener(HLSVideoPlayAct videoPlayAct) {
        owner = videoPlayAct;
    }

    @Override
    public void onClick(View view) {
        try {
            if (DeviceUtils.isNetworkAvailable(owner.context)) {
                // The comparisons are case sensitive, and any other value does nothing. A null
                // videoType throws here and ends in the generic error toast.
                if (owner.videoType.equals("Hlss3")) {
                    owner.showSizeDialog();
                } else if (owner.videoType.equals("Vim")) {
                    owner.showFormatDialog();
                } else if (owner.videoType.equals("Original")) {
                    owner.downloadVideo();
                }
            } else {
                Toast.makeText(owner.context, owner.getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            LogUtils.logError(HLSVideoPlayAct.TAG, "ivDownloadVideo onClick e *==" + e);
            Toast.makeText(owner.context, owner.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();

        }
    }
}
