/*
 * Receives the live-session query result for LiveSessionsVListAct and hides the progress dialog
 * first. When the query succeeds with at least one row, it installs a new LiveSessionsListAdapter
 * on the activity's session list. An empty result or a query error leaves the list as it was and
 * shows a toast instead.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;
import com.google.gson.Gson;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.adapters.LiveSessionsListAdapter;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

/**
 * Callback from Event : load live session videos
 */
class LiveSessionsCallback implements FindCallback<ParseObject> {
   final LiveSessionsVListAct activity;

   LiveSessionsCallback(LiveSessionsVListAct act) {
      this.activity = act;
   }

   @Override
   public void done(List<ParseObject> results, ParseException e) {
      try {
         // Hidden before any branch, so the dialog closes on success, on an empty result and on
         // error alike.
         activity.loadingHelper.hideProgress();
         LogUtils.logInfo(LiveSessionsVListAct.TAG, "O/P getAllFreeSessions e *==" + e);
         if (e == null) {
            LogUtils.logInfo(LiveSessionsVListAct.TAG, "O/P getAllFreeSessions results*==" + new Gson().toJson(results));
            if (results.size() > 0) {
               // A new adapter is built for each result and replaces any earlier one on the list.
               LiveSessionsListAdapter adapter = new LiveSessionsListAdapter(results, activity.context,
                     false, activity);
               activity.sessionsList.setAdapter(adapter);
            } else {
               Toast.makeText(activity.context, activity.getString(R.string.msg_no_data_found), Toast.LENGTH_SHORT).show();
            }
         } else {
            LogUtils.logInfo(LiveSessionsVListAct.TAG, " e *== " + e);
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
         }
      } catch (Exception ex) {
         // The exception may have come from before or from the first hideProgress call, so the
         // dialog is hidden again here, guarded against a null helper.
         if (activity.loadingHelper != null)
            activity.loadingHelper.hideProgress();
         LogUtils.logInfo(LiveSessionsVListAct.TAG, "getAllFreeSessions catch exc *== " + ex);
         Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
      }
   }
}
