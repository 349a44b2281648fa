/*
 * Switches the video screen from full-screen back to the normal portrait layout when clicked,
 * working on the views of the activity held by its LiveVideoInitListener owner. It rotates to
 * portrait, lets the player fill the width at its natural height, and moves the video controls
 * below the player. It also swaps which size buttons are visible and clears the activity's
 * isFullScreen flag.
 */
package com.gallerex.elearning.activities;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.gallerex.elearning.utils.LogUtils;

class FullscreenExitClickListener implements View.OnClickListener {
    final LiveVideoInitListener owner;

    FullscreenExitClickListener(LiveVideoInitListener liveVideoInitListener) {
        owner = liveVideoInitListener;
    }

    @Override
    public void onClick(View view) {
        try {
            owner.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) owner.activity.youTubeFragment.getView().getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            owner.activity.youTubeFragment.getView().setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams vcParam = (RelativeLayout.LayoutParams) owner.activity.videoControl.getLayoutParams();
            // The controls lose their bottom anchor and are placed directly below the player view,
            // which is located by its id.
            vcParam.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            vcParam.addRule(RelativeLayout.BELOW, owner.activity.youTubeFragment.getView().getId());
            owner.activity.videoControl.setLayoutParams(vcParam);

            RelativeLayout.LayoutParams layoutParam2 = (RelativeLayout.LayoutParams) owner.activity.youTubeFragment.getView().getLayoutParams();
            // Dropping any ABOVE rule on the player keeps it from being positioned relative to a
            // view that is now laid out below it.
            layoutParam2.removeRule(RelativeLayout.ABOVE);
            owner.activity.youTubeFragment.getView().setLayoutParams(layoutParam2);

            owner.activity.fullScreenButton.setVisibility(View.VISIBLE);
            owner.activity.smallScreenButton.setVisibility(View.GONE);
            owner.activity.extraLargeButton.setVisibility(View.GONE);
            owner.activity.videoInfoLayout.setVisibility(View.VISIBLE);

            owner.activity.isFullScreen = false;
        } catch (Exception e) {
            LogUtils.logError(LiveVideoPlayAct.TAG, "ivSmallScreen onClick e *==" + e);
        }
    }
}
