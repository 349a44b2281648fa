/*
 * Handles the result of a Parse query for bookmarked questions on behalf of
 * BookmarkQuestionActivity, writing directly into that activity's fields and views. It hides the
 * progress indicator first. On success it either stores the returned list and binds a new
 * BookmarkQuestionsAdapter to the list view, or hides the list and shows a no-data message when
 * nothing came back. A Parse error, or any exception thrown while handling the result, ends in an
 * error toast.
 */
package com.gallerex.elearning.activities;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.adapters.BookmarkQuestionsAdapter;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class BookmarkFetchCallback implements FindCallback<ParseObject> {
    final BookmarkQuestionActivity activity;
    BookmarkFetchCallback(BookmarkQuestionActivity act){
        this.activity = act;
    }

    @Override
    public void done(List<ParseObject> objects, ParseException e) {
        try {
            activity.progressHelper.hideProgress();
            LogUtils.logInfo(BookmarkQuestionActivity.TAG, "O/P getBookmarkedQuestions e *==" + e);
            if (e == null) {
                // The Gson conversion feeds only the log line below; its result is not used
                // otherwise.
                com.google.gson.Gson modelSerializer = new com.google.gson.Gson();
                String result = modelSerializer.toJson(objects);
                LogUtils.logInfo(BookmarkQuestionActivity.TAG, "O/P getBookmarkedQuestions results*==" + result);
                if (objects.size() > 0) {
                    // The activity keeps this list and passes it to the adapter built next;
                    // BookmarkRemoveCallback later removes entries from it by position.
                    activity.bookmarks = objects;
                    activity.bookmarkList.setVisibility(View.VISIBLE);
                    activity.messageView.setVisibility(View.GONE);
                    activity.adapter = new BookmarkQuestionsAdapter(activity.bookmarks, activity);
                    activity.bookmarkList.setAdapter(activity.adapter);
                }else{
                    activity.bookmarkList.setVisibility(View.GONE);
                    activity.messageView.setVisibility(View.VISIBLE);
                    activity.messageView.setText(activity.getString(R.string.msg_no_data_found));
                    Toast.makeText(activity.context, activity.getString(R.string.msg_no_data_found), Toast.LENGTH_SHORT).show();
                }
            } else {
                LogUtils.logInfo(BookmarkQuestionActivity.TAG, " e *== " + e);
                Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            // A null progressHelper is what makes the first statement in the try throw, so it is
            // checked before it is called again here.
            if (activity.progressHelper != null)
                activity.progressHelper.hideProgress();
            LogUtils.logInfo(BookmarkQuestionActivity.TAG, "getBookmarkedQuestions catch exc *== " + ex);
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
