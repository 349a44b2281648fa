/*
 * Handles the buttons of a dialog that asks whether to remove a bookmark from the current test
 * question. On the positive button with a network connection, it queries "test_BookMarks" for rows
 * matching the question, app, customer and test, and shows TestAct's loader. It then passes the
 * matches to RemoveBookmarkCallback, which reaches the activity through this listener's fields.
 * The negative button only dismisses the dialog.
 */
package com.gallerex.elearning.activities;

import android.content.DialogInterface;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.DeviceUtils;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.ParseObject;
import com.parse.ParseQuery;

class BookmarkRemoveDialogListener implements DialogInterface.OnClickListener {
    final TestAct testActivity;
    /**
     * The test's question row; its TestQuestionsPtr and TestInfoPtr pointers, not the row itself,
     * select the bookmark rows to delete.
     */
    final ParseObject question;

    BookmarkRemoveDialogListener(TestAct testAct, ParseObject parseObject) {
        testActivity = testAct;
        question = parseObject;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {

            // Values other than positive and negative, such as a neutral button, match no case and
            // leave the dialog open.
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    dialog.dismiss();
                    if (DeviceUtils.isNetworkAvailable(testActivity.context)) {

                        ParseQuery<ParseObject> query = ParseQuery.getQuery("test_BookMarks");
                        query.whereEqualTo("QuestionPtr", question.getParseObject("TestQuestionsPtr"));
                        query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                        // Limits the match to the customer whose id is saved under "CustomerId" in
                        // the activity's prefs.
                        query.whereEqualTo("CustomerPtr", ParseObject.createWithoutData("elearning_Customer", testActivity.prefs.getString("CustomerId", "")));
                        query.whereEqualTo("TestInfoPtr", question.getParseObject("TestInfoPtr"));

                        // The loader is shown just before the asynchronous query;
                        // RemoveBookmarkCallback hides it when results arrive.
                        testActivity.loader.showProgress();
                        query.findInBackground(new RemoveBookmarkCallback(this));
                    } else {
                        // Offline, no query is sent, although the dialog has already been
                        // dismissed.
                        Toast.makeText(testActivity.context, testActivity.getString(R.string.error_network), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    //No button clicked
                    dialog.dismiss();
                    break;
            }
        } catch (Exception e1) {
            LogUtils.logError(TestAct.TAG, " showDialog removeBookMarkedQuestion onClick e *== " + e1);
            Toast.makeText(testActivity.context, testActivity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
