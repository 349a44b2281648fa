/*
 * Switches the live video screen into landscape full screen when its full-screen button is tapped.
 * It reaches the activity through the init listener that owns it, moves the control bar to the
 * bottom of the parent, pins the player above it, swaps the visible buttons and hides the info
 * list. The isFullScreen flag it sets is what the activity's back handler checks to undo these
 * layout changes.
 */
package com.gallerex.elearning.activities;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.RelativeLayout;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

class FullScreenClickListener implements View.OnClickListener {
    final LiveVideoInitListener owner;

    FullScreenClickListener(LiveVideoInitListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        try {
            owner.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            RelativeLayout.LayoutParams layoutParamsControl = (RelativeLayout.LayoutParams) owner.activity.videoControl.getLayoutParams();
            // Dropping BELOW detaches the bar from the player, so ALIGN_PARENT_BOTTOM alone
            // decides where it sits.
            layoutParamsControl.removeRule(RelativeLayout.BELOW);
            layoutParamsControl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            owner.activity.videoControl.setLayoutParams(layoutParamsControl);
            RelativeLayout.LayoutParams layoutParamsBGinit = (RelativeLayout.LayoutParams) owner.activity.youTubeFragment.getView().getLayoutParams();
            layoutParamsBGinit.addRule(RelativeLayout.ABOVE, R.id.video_control);
            owner.activity.youTubeFragment.getView().setLayoutParams(layoutParamsBGinit);

            owner.activity.fullScreenButton.setVisibility(View.GONE);
            owner.activity.smallScreenButton.setVisibility(View.VISIBLE);
            owner.activity.extraLargeButton.setVisibility(View.VISIBLE);
            owner.activity.videoInfoLayout.setVisibility(View.GONE);
            owner.activity.isFullScreen = true;
        } catch (Exception e) {
            LogUtils.logError(LiveVideoPlayAct.TAG, "ivFullScreen onClick e *==" + e);
        }
    }
}
