/*
 * Confirms and starts the removal of a single question bookmark from a two-button dialog. With the
 * network up, the positive button queries test_BookMarks for rows with the same question and test
 * pointers as the chosen bookmark, limited to the app and the signed-in customer. It passes the
 * result, together with this listener, to RemoveBookmarkCallback2.
 */
package com.gallerex.elearning.activities;

import android.content.DialogInterface;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.DeviceUtils;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.ParseObject;
import com.parse.ParseQuery;

class BookmarkQuestionRemoveDialogListener implements DialogInterface.OnClickListener {
    final BookmarkListAct activity;
    final ParseObject bookmark;
    /**
     * Carried so the result callback, which receives this listener, can reach the entry's list
     * position.
     */
    final int position;

    BookmarkQuestionRemoveDialogListener(BookmarkListAct activity, ParseObject bookmark, int position) {
        this.activity = activity;
        this.bookmark = bookmark;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    // The dialog is dismissed first, so it closes even when the device is offline
                    // and no query starts.
                    dialog.dismiss();
                    if (DeviceUtils.isNetworkAvailable(activity.context)) {
                        ParseQuery<ParseObject> query = ParseQuery.getQuery("test_BookMarks");
                        // Both QuestionPtr and TestInfoPtr must match, so the same question
                        // bookmarked under another test is left alone.
                        query.whereEqualTo("QuestionPtr", bookmark.getParseObject("QuestionPtr"));
                        query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                        // The customer pointer uses the CustomerId stored in session preferences,
                        // which must already be saved.
                        query.whereEqualTo("CustomerPtr", ParseObject.createWithoutData("elearning_Customer", activity.sessionPrefs.getString("CustomerId", "")));
                        query.whereEqualTo("TestInfoPtr", bookmark.getParseObject("TestInfoPtr"));
                        query.findInBackground(new RemoveBookmarkCallback2(this));
                    } else {
                        Toast.makeText(activity.context, activity.getString(R.string.error_network), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Negative only closes the dialog; any other button value is ignored.
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        } catch (Exception e) {
            LogUtils.logError(BookmarkListAct.TAG, " showDialog removeBookMarkedQuestion onClick e *== " + e);
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
