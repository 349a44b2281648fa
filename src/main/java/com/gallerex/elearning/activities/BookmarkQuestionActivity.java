/*
 * Shows the bookmarks of the customer whose id is stored in preferences. onCreate binds the views,
 * builds the progress dialog and preferences, then calls loadBookmarks, which runs a background
 * query whose results go to BookmarkFetchCallback. Removal goes through confirmRemoveBookmark,
 * which asks for confirmation and hands the chosen bookmark and its list position to
 * RemoveBookmarkClickListener. The context, prefs and progressHelper fields are set in onCreate
 * and must exist before either method runs.
 */
package com.gallerex.elearning.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.adapters.BookmarkQuestionsAdapter;
import com.gallerex.elearning.utils.DeviceUtils;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.PreferenceHelper;
import com.gallerex.elearning.utils.ProgressDialogHelper;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.Arrays;
import java.util.List;

public class BookmarkQuestionActivity extends BaseActivity {

    static final String TAG = BookmarkQuestionActivity.class.getName();
    ProgressDialogHelper progressHelper;
    Context context;
    DeviceUtils networkUtils;
    PreferenceHelper prefs;
    ImageView backArrow;
    TextView titleView, messageView;
    RecyclerView bookmarkList;
    BookmarkQuestionsAdapter adapter;
    List<ParseObject> bookmarks;


    /**
     * Without a network only a toast is shown and no query starts. The query keeps rows for the
     * fixed AppId and for the customer id saved under "CustomerId" in preferences, or an empty
     * string if none is stored, with the newest update first.
     */
    private void loadBookmarks() {
        try {

            if (DeviceUtils.isNetworkAvailable(context)) {
                ParseQuery<ParseObject> query = ParseQuery.getQuery("test_BookMarks");
                query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                query.whereEqualTo("CustomerPtr", ParseObject.createWithoutData("elearning_Customer", prefs.getString("CustomerId", "")));
                // Rows of type "Bookmark" and of type "Folder" are both returned.
                query.whereContainedIn("Type", Arrays.asList("Bookmark", "Folder"));
                // Including both pointers makes the related test and question objects arrive
                // filled in with each row rather than as bare references.
                query.include("TestInfoPtr");
                query.include("QuestionPtr");
                query.orderByDescending("updatedAt");

                progressHelper.showProgress();
                query.findInBackground(new BookmarkFetchCallback(this));
            } else {
                Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "getBookmarkedQuestions e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }


    public void confirmRemoveBookmark(ParseObject ques, int position) {
        try {


            // The same listener is attached to both buttons. It receives the bookmark and its
            // adapter position, and the dialog passes it the id of the pressed button.
            DialogInterface.OnClickListener dialogClickListener = new RemoveBookmarkClickListener(this,ques,position);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // Because the dialog is not cancelable, the back key or an outside touch cannot
            // dismiss it, so the user must answer Yes or No.
            builder.setMessage(getString(R.string.msg_want_delete)).setPositiveButton(getString(R.string.btn_Yes), dialogClickListener)
                    .setCancelable(false)
                    .setNegativeButton(getString(R.string.btn_No), dialogClickListener).show();


        } catch (Exception e) {
            progressHelper.hideProgress();
            LogUtils.logError(TAG, "removeBookMarkedQuestion e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_bookmark_question);

            backArrow = findViewById(R.id.ivBackArrow);
            titleView = findViewById(R.id.tvTitle);
            messageView = findViewById(R.id.tvMsg);
            bookmarkList = findViewById(R.id.rvBookMarkQuestions);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            bookmarkList.setLayoutManager(layoutManager);
            progressHelper = new ProgressDialogHelper();
            progressHelper.initProgress(this);
            // context is assigned here, before PreferenceHelper and loadBookmarks use it.
            context = this;
            prefs = new PreferenceHelper(context);
            networkUtils = new DeviceUtils(this);

            titleView.setText(getString(R.string.navigation_bookmark));
            //back button listener
            backArrow.setOnClickListener(new BookmarkQuestionCloseListener(this));
            //Loading the bookmarks
            loadBookmarks();
        } catch (Exception e) {
            // Any failure during setup is only logged and toasted, and the activity stays open.
            LogUtils.logError(TAG, "onCreate e *==" + e);
            Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
