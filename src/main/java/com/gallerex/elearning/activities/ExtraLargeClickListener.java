/*
 * Hides the live-video control bar and switches the window to fullscreen when tapped, reaching the
 * activity through the LiveVideoInitListener it holds. A tap while the bar is already hidden does
 * nothing, and any exception is only logged.
 */
package com.gallerex.elearning.activities;

import android.view.View;
import android.view.WindowManager;

import com.gallerex.elearning.utils.LogUtils;

class ExtraLargeClickListener implements View.OnClickListener {
    final LiveVideoInitListener host;
    ExtraLargeClickListener(LiveVideoInitListener initListener) {
        host = initListener;
    }

    @Override
    public void onClick(View v) {
        try{
            if(host.activity.videoControl.getVisibility() == View.VISIBLE){
                host.activity.videoControl.setVisibility(View.GONE);
                host.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        catch(Exception e){
            LogUtils.logError(LiveVideoPlayAct.TAG, "ivExtraLarge onClick " + "e *==" + e);
        }
    }
}
