/*
 * Switches the video player screen to full screen when clicked. It forces landscape orientation,
 * rearranges the control bar and player view, swaps which size buttons are visible, hides the
 * video list info and sets isFullScreen. Any exception is only logged, so a failure partway
 * through can leave some of these changes applied.
 */
package com.gallerex.elearning.activities;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.RelativeLayout;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

class VideoFullScreenClickListener implements View.OnClickListener {
    final PlayerInitListener owner;

    VideoFullScreenClickListener(PlayerInitListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        try {
            owner.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) owner.activity.controlLayout.getLayoutParams();

            // The controls stop sitting below the player and are pinned to the bottom of the
            // parent. The player view is then laid out above the control view with id
            // video_control.
            params.removeRule(RelativeLayout.BELOW);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            owner.activity.controlLayout.setLayoutParams(params);

            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) owner.activity.playerFragment.getView().getLayoutParams();
            params1.addRule(RelativeLayout.ABOVE, R.id.video_control);
            owner.activity.playerFragment.getView().setLayoutParams(params1);

            owner.activity.fullScreenButton.setVisibility(View.GONE);
            owner.activity.smallScreenButton.setVisibility(View.VISIBLE);
            owner.activity.extraLargeButton.setVisibility(View.VISIBLE);
            owner.activity.videoListInfo.setVisibility(View.GONE);

            owner.activity.isFullScreen = true;
        } catch (Exception e) {
            LogUtils.logError(VideoPlayAct.TAG, "ivFullScreen onClick e *==" + e);
        }
    }
}
