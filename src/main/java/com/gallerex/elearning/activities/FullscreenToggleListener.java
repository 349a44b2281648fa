/*
 * Hides the video player's control layout and switches the window to fullscreen when tapped,
 * reaching the player activity through the PlayerInitListener it holds. A tap while the controls
 * are already hidden does nothing, and any exception is only logged.
 */
package com.gallerex.elearning.activities;

import android.view.View;
import android.view.WindowManager;

import com.gallerex.elearning.utils.LogUtils;

/**
 * Event : Hide the controls and switch to fullscreen
 */
class FullscreenToggleListener implements View.OnClickListener {
   final PlayerInitListener host;

   FullscreenToggleListener(PlayerInitListener host) {
      this.host = host;
   }

   @Override
   public void onClick(View v) {
      try {
         if (host.activity.controlLayout.getVisibility() == View.VISIBLE) {
            host.activity.controlLayout.setVisibility(View.GONE);
            host.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
         }
      } catch (Exception e) {
         LogUtils.logError(VideoPlayAct.TAG, "ivExtraLarge onClick e *==" + e);
      }
   }
}
