/*
 * Handles the rows of a Parse query for MiscellListAct and shows them in the activity's
 * recyclerView through a new MiscellListAdapter. A Parse error or an empty result produces a toast
 * and leaves the list as it was. An exception thrown while handling the result hides the progress
 * indicator, if one exists, and shows the generic error toast.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.adapters.MiscellListAdapter;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

import com.google.gson.Gson;

/**
 * Fills the miscellaneous list. owner.progressHelper is the object that hides the progress indicator, and
 * it is hidden before the outcome is checked.
 */
class MiscellListCallback implements FindCallback<ParseObject> {
    /**
     * The activity whose context, TAG, progressHelper and recyclerView this callback uses.
     */
    final MiscellListAct owner;

    MiscellListCallback(MiscellListAct miscellActivity) {
        owner = miscellActivity;
    }

    @Override
    public void done(List<ParseObject> listData, ParseException e) {
        try {
            owner.progressHelper.hideProgress();
            LogUtils.logInfo(MiscellListAct.TAG, "O/P getMiscellVList e *==" + e);
            // On success, each call builds a new adapter from listData alone, so rows from an
            // earlier call are not kept.
            if (e == null) {
                LogUtils.logInfo(MiscellListAct.TAG, "O/P getMiscellVList results*==" + new Gson().toJson(listData));

                if (listData.size() > 0) {

                    MiscellListAdapter adapter = new MiscellListAdapter(listData, owner.context);
                    owner.recyclerView.setAdapter(adapter);
                } else {
                    Toast.makeText(owner.context, owner.getString(R.string.msg_no_data_found), Toast.LENGTH_SHORT).show();
                }

            } else {
                LogUtils.logInfo(MiscellListAct.TAG, "getMiscellVList e *== " + e);
                Toast.makeText(owner.context, owner.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception a) {
            // The null check covers the case where a missing progressHelper made the first
            // hideProgress call throw; without it, the catch would throw again.
            if (owner.progressHelper != null)
                owner.progressHelper.hideProgress();
            LogUtils.logInfo(MiscellListAct.TAG, "getMiscellVList catch exc *== " + a);
            Toast.makeText(owner.context, owner.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
