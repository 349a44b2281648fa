/*
 * Opens EvalModeResultAct when clicked, passing along the leaderboard activity's current test
 * result and selected position. Any failure is logged and shown as a generic error toast.
 */
package com.gallerex.elearning.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

class LeaderboardViewResultClickListener implements View.OnClickListener {
    final LeaderboardCallback owner;

    LeaderboardViewResultClickListener(LeaderboardCallback owner) {

        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        try {

            Intent intent = new Intent(owner.activity.context, EvalModeResultAct.class);
            Bundle bundle = new Bundle();
            // The started screen receives the result as a Parcelable under customerResult and the
            // selected list position under custRank.
            bundle.putParcelable("customerResult", owner.activity.testResult);
            bundle.putInt("custRank", owner.activity.selectedPosition);
            intent.putExtras(bundle);
            owner.activity.startActivity(intent);
        } catch (Exception e) {
            LogUtils.logInfo(LeaderboardAct.TAG, "tvViewResult onClick catch exc *== " + e);
            Toast.makeText(owner.activity.context, owner.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }


    }

}
