/*
 * Handles the result of a paged course query for CoursesListAct. It first removes the trailing
 * placeholder row from the activity's course list, then appends the fetched rows and refreshes the
 * adapter. On a query error or a thrown exception it clears the activity's loading flag and shows
 * an error toast. It shares the courses list, adapter, isLoadingMore and skipRecords fields with
 * the activity.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;
import com.google.gson.Gson;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

/**
 * Callback from event : Pagination - Load More Data
 */
class CoursesListCallback2 implements FindCallback<ParseObject> {
   final CoursesListAct activity;

   CoursesListCallback2(CoursesListAct act) {
      this.activity = act;
   }

   @Override
   public void done(List<ParseObject> listData, ParseException e) {
      try {
         LogUtils.logInfo(CoursesListAct.TAG, "O/P getMoreCourses e *==" + e);
         //Remove loading item
         activity.courses.remove(activity.courses.size() - 1);
         // After the removal the list size equals the placeholder's former index: 11 items with
         // the placeholder at 10 leave size 10, so notifyItemRemoved(10) targets the removed row.
         // An empty list makes remove(-1) throw, which lands in the catch block.
         int scrollPosition = activity.courses.size();
         activity.adapter.notifyItemRemoved(scrollPosition);
         // The placeholder is removed before this check, so it disappears whether the query
         // succeeded or failed.
         if (e == null) {
            LogUtils.logInfo(CoursesListAct.TAG, "O/P getMoreCourses listData*==" + new Gson().toJson(activity.courses));
            if (listData.size() > 0) {
               for (int i = 0; i < listData.size(); i++) {
                  activity.courses.add(listData.get(i));
               }
               activity.adapter.notifyDataSetChanged();
               // Cleared here only when at least one row arrived, so an empty page leaves
               // isLoadingMore set.
               activity.isLoadingMore = false;
            }
         } else {
            LogUtils.logInfo(CoursesListAct.TAG, " e *== " + e);
            activity.isLoadingMore = false;
            activity.skipRecords -= 10; // the lost page is asked for again
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
         }

      } catch (Exception exc) {
         // Unlike the query-error branch, skipRecords is left unchanged here.
         LogUtils.logInfo(CoursesListAct.TAG, "getMoreCourses catch exc *== " + exc);
         activity.isLoadingMore = false;
         Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
      }
   }
}
