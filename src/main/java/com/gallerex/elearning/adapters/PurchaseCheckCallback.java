/*
 * Handles the result of a Parse find query for one course card. If the query succeeds with at
 * least one row, the course plays through the owning VideoListAdapter; an empty result shows the
 * purchase popup, and a query error shows a generic toast. Both the card record and its CoursePtr
 * target are kept so playback receives both.
 */
package com.gallerex.elearning.adapters;

import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class PurchaseCheckCallback implements FindCallback<ParseObject> {
    final VideoListAdapter owner;
    final ParseObject course;
    final ParseObject courseRef;

    PurchaseCheckCallback(VideoListAdapter owner, ParseObject course, ParseObject courseRef) {
        this.owner = owner;
        this.course = course;
        this.courseRef = courseRef;
    }

    @Override
    public void done(List<ParseObject> list, ParseException e) {
        // The catch reports failures inside the branches below, such as an exception from
        // callPlayVideo, in the same way as a query error.
        try {
            // Progress is hidden first, so it goes away on success, on an empty result and on
            // error alike.
            owner.parseHelper.hideProgress();
            LogUtils.logInfo(VideoListAdapter.logTag, "O/P isCoursePaid e *==" + e);
            if (e == null) {
                // Gson is used only to serialize the list for the log line.
                com.google.gson.Gson jsonSerializer = new com.google.gson.Gson();
                LogUtils.logInfo(VideoListAdapter.logTag, "O/P isCoursePurchased results*==" + jsonSerializer.toJson(list));
                // A single matching row is enough to count as purchased.
                if (list.size() > 0) {
                    LogUtils.logInfo(VideoListAdapter.logTag, "yess purchased*==");
                    owner.callPlayVideo(course, courseRef);

                } else {
                    LogUtils.logInfo(VideoListAdapter.logTag, "not purchased*==");
                    owner.showPurchaseCoursePopup();
                }

            } else {
                LogUtils.logInfo(VideoListAdapter.logTag, "isCoursePurchased e *== " + e);
                Toast.makeText(owner.context, owner.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();

            }
        } catch (Exception exd) {
            LogUtils.logInfo(VideoListAdapter.logTag, "isCoursePurchased catch exc *== " + exd);
            Toast.makeText(owner.context, owner.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
