/*
 * Handles the buttons of the dialog that confirms removing a bookmark. It keeps the activity, the
 * bookmark row and its list position. The negative button only dismisses. The positive button
 * dismisses and, when online, queries test_BookMarks for rows matching the bookmark's question and
 * test, this app and the stored customer, then passes them to BookmarkRemoveCallback together with
 * this listener. Exceptions leave the switch and are logged with an error toast.
 */
package com.gallerex.elearning.activities;

import android.content.DialogInterface;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.DeviceUtils;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.ParseObject;
import com.parse.ParseQuery;

class RemoveBookmarkClickListener implements DialogInterface.OnClickListener {
    final BookmarkQuestionActivity activity;
    final ParseObject bookmarkObject;
    /**
     * Stored for BookmarkRemoveCallback to read; it is not used in this class.
     */
    final int position;

    RemoveBookmarkClickListener(BookmarkQuestionActivity activity, ParseObject bookmarkObject, int position) {
        this.activity = activity;
        this.bookmarkObject = bookmarkObject;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Exception e;
        // -2 and -1 are DialogInterface.BUTTON_NEGATIVE and BUTTON_POSITIVE. Any other value, such
        // as the neutral button's -3, returns without doing anything.
        switch (which) {
            case -2:
                try {
                    dialog.dismiss();
                    return;
                } catch (Exception e2) {
                    e = e2;
                    break;
                }
            case -1:
                try {
                    dialog.dismiss();
                    if (DeviceUtils.isNetworkAvailable(activity.context)) {
                        ParseQuery<ParseObject> query = ParseQuery.getQuery("test_BookMarks");
                        // The four conditions are combined with AND. Matching on pointers taken
                        // from bookmarkObject finds every bookmark row for that question and test,
                        // not only this one.
                        query.whereEqualTo("QuestionPtr", bookmarkObject.getParseObject("QuestionPtr"));
                        query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                        query.whereEqualTo("CustomerPtr", ParseObject.createWithoutData("elearning_Customer", activity.prefs.getString("CustomerId", "")));
                        query.whereEqualTo("TestInfoPtr", bookmarkObject.getParseObject("TestInfoPtr"));
                        query.findInBackground(new BookmarkRemoveCallback(this));
                        return;
                    }
                    Toast.makeText(activity.context, activity.getString(R.string.error_network), Toast.LENGTH_SHORT).show();
                    return;
                } catch (Exception e3) {
                    e = e3;
                    break;
                }
            default:
                return;
        }
        // Only reached through a break, which happens only in the catch blocks, so this logging
        // runs only on failure.
        LogUtils.logError(BookmarkQuestionActivity.TAG, " showDialog removeBookMarkedQuestion onClick e *== " + e);
        Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
    }
}
