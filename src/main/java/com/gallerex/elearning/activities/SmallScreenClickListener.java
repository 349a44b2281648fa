/*
 * Takes the player out of full screen for the activity held by the PlayerInitListener. It forces
 * portrait, makes the player span the width at its natural height, and moves the control layout
 * from the parent's bottom to just below the player. It also shows the full-screen button and
 * video list, hides the small-screen and extra-large buttons, and clears isFullScreen. Any
 * exception is only logged.
 */
package com.gallerex.elearning.activities;

import android.view.View;
import android.widget.RelativeLayout;

import com.gallerex.elearning.utils.LogUtils;

class SmallScreenClickListener implements View.OnClickListener {
    final PlayerInitListener controller;

    SmallScreenClickListener(PlayerInitListener listener) {
        this.controller = listener;
    }

    @Override
    public void onClick(View v) {
        try {
            // 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT.
            this.controller.activity.setRequestedOrientation(1);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.controller.activity.playerFragment.getView().getLayoutParams();
            // -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
            layoutParams.width = -1;
            layoutParams.height = -2;
            this.controller.activity.playerFragment.getView().setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams controlParams = (RelativeLayout.LayoutParams)this.controller.activity.controlLayout.getLayoutParams();
            controlParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // The controls are anchored below the player's view id instead of to the parent's
            // bottom.
            controlParams.addRule(RelativeLayout.BELOW, this.controller.activity.playerFragment.getView().getId());
            this.controller.activity.controlLayout.setLayoutParams(controlParams);
            layoutParams = (RelativeLayout.LayoutParams)this.controller.activity.playerFragment.getView().getLayoutParams();
            // The player's ABOVE rule is removed after the controls were placed below it. Keeping
            // both rules would make the two views depend on each other, which RelativeLayout does
            // not allow.
            layoutParams.removeRule(RelativeLayout.ABOVE);
            this.controller.activity.playerFragment.getView().setLayoutParams(layoutParams);
            this.controller.activity.fullScreenButton.setVisibility(View.VISIBLE);
            this.controller.activity.smallScreenButton.setVisibility(View.GONE);
            this.controller.activity.extraLargeButton.setVisibility(View.GONE);
            this.controller.activity.videoListInfo.setVisibility(View.VISIBLE);
            // isFullScreen is cleared last, so it changes only when every layout step before it
            // succeeded.
            this.controller.activity.isFullScreen = false;
        } catch (Exception e) {
            LogUtils.logError(VideoPlayAct.TAG, "ivSmallScreen onClick e *==" + e);
        }
    }
}
