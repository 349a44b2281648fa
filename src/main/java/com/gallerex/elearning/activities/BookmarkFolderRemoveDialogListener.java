/*
 * Confirms and starts the removal of a bookmark folder from a two-button dialog. With the network
 * up, the positive button queries test_BookMarks for rows with the same app pointer, customer,
 * bookmark name and parent folder as the chosen entry. It hands the result to
 * BookmarkFolderRemoveCallback together with this listener, and that callback reads this
 * listener's activity and position fields.
 */
package com.gallerex.elearning.activities;

import android.content.DialogInterface;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.DeviceUtils;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.ParseObject;
import com.parse.ParseQuery;

class BookmarkFolderRemoveDialogListener implements DialogInterface.OnClickListener {
    final BookmarkListAct activity;
    final ParseObject bookmark;
    /**
     * List position of the chosen entry; the remove callback deletes exactly this index from the
     * activity's list.
     */
    final int position;

    BookmarkFolderRemoveDialogListener(BookmarkListAct activity, ParseObject bookmark, int position) {
        this.activity = activity;
        this.bookmark = bookmark;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    // The dialog is dismissed before the network check, so it closes whether or
                    // not the query starts.
                    dialog.dismiss();
                    if (DeviceUtils.isNetworkAvailable(activity.context)) {
                        ParseQuery<ParseObject> query = ParseQuery.getQuery("test_BookMarks");
                        query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                        // The customer pointer is built from the CustomerId saved in session
                        // preferences, so that value must be set before this dialog is used.
                        query.whereEqualTo("CustomerPtr", ParseObject.createWithoutData("elearning_Customer", activity.sessionPrefs.getString("CustomerId", "")));
                        // Rows are matched by name within the activity's current parent folder,
                        // not by object id, so every row with that name in that folder is matched.
                        query.whereEqualTo("BookmarkName", bookmark.getString("BookmarkName"));
                        query.whereEqualTo("ParentFolder", activity.parentFolder);
                        query.findInBackground(new BookmarkFolderRemoveCallback(this));
                    } else {
                        Toast.makeText(activity.context, activity.getString(R.string.error_network), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Negative only closes the dialog; any other button value falls through the switch
                // and does nothing.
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
