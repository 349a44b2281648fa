/*
 * Shows bookmarks and bookmark folders from the Parse test_BookMarks class, ten per page, with the
 * most recently updated first. onCreate reads the optional SubjectName and ParentFolder extras.
 * With a non-empty ParentFolder it loads that folder's contents through getFolderBookmarks;
 * without one it loads the customer's top-level items through getAllBookmarks. Further pages come
 * from loadMoreBookmarks or loadMoreFolderBookmarks, which append a null placeholder row and then
 * advance the shared skipRecords offset. Removal goes through confirmation dialogs and a child
 * query on a folder, and every query result is handled by a separate callback class that is given
 * this activity.
 */
package com.gallerex.elearning.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.adapters.BookmarkListAdapter;
import com.gallerex.elearning.utils.DeviceUtils;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.PreferenceHelper;
import com.gallerex.elearning.utils.ProgressDialogHelper;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.Arrays;
import java.util.List;

public class BookmarkListAct extends BaseActivity {
    static final String TAG = BookmarkListAct.class.getName();
    Context context;
    TextView titleView;
    ImageView backArrow;
    DeviceUtils sessionHelper;
    ProgressDialogHelper progressHelper;
    RecyclerView recyclerView;
    BookmarkListAdapter bookmarksAdapter;
    PreferenceHelper sessionPrefs;
    /**
     * The default is empty, but the field becomes null if the SubjectName extra is present with a
     * null value; the title check in onCreate tests both cases.
     */
    String subjectName = "";
    List<ParseObject> bookmarks = null;
    int skipRecords = 0;
    boolean isLoading = false;
    /**
     * The ParentFolder field holds a folder's id as a string, since getFolderBookmarksFor matches
     * it against an objectId. Null here means the screen shows top-level items.
     */
    String parentFolder = null;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_bookmark_list);
            backArrow = findViewById(R.id.ivBackArrow);
            titleView = findViewById(R.id.tvTitle);
            progressHelper = new ProgressDialogHelper();
            progressHelper.initProgress(BookmarkListAct.this);
            sessionPrefs = new PreferenceHelper(BookmarkListAct.this);
            Bundle extras = getIntent().getExtras();
            // Both extras are optional; a missing key leaves the field at its default.
            if (extras != null) {
                if (extras.containsKey("SubjectName")) {
                    subjectName = extras.getString("SubjectName");
                }

                if (extras.containsKey("ParentFolder")) {
                    parentFolder = extras.getString("ParentFolder");
                }
            }
            LogUtils.logInfo(TAG, " subjectName *==" + subjectName);
            LogUtils.logInfo(TAG, " parentFolder *==" + parentFolder);
            backArrow.setOnClickListener(new BookmarkCloseClickListener(BookmarkListAct.this));
            recyclerView = findViewById(R.id.rvVideos);
            context = BookmarkListAct.this;
            sessionHelper = new DeviceUtils(this);
            // For example, SubjectName "Physics" becomes the title, while a missing, null or empty
            // value falls back to the generic bookmark label.
            if (subjectName != null && !subjectName.isEmpty()) {
                titleView.setText(subjectName);
            } else {
                titleView.setText(getString(R.string.lbl_bookmark));
            }
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(linearLayoutManager);
            // An empty ParentFolder string is treated like a missing one, so the top-level list is
            // shown.
            if (parentFolder != null && !parentFolder.isEmpty()) {
                getFolderBookmarks();
            } else {
                getAllBookmarks();
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "onCreate e *==" + e);
            Toast.makeText(BookmarkListAct.this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    private void getAllBookmarks() {
        try {
            if (DeviceUtils.isNetworkAvailable(context)) {
                final ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("test_BookMarks");
                parseQuery.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                // Top-level items are limited to the customer whose id is stored under CustomerId
                // in preferences.
                parseQuery.whereEqualTo("CustomerPtr", ParseObject.createWithoutData("elearning_Customer", sessionPrefs.getString("CustomerId", "")));
                parseQuery.whereContainedIn("Type", Arrays.asList("Bookmark", "Folder"));
                // A null ParentFolder keeps only the items that are not inside any folder.
                parseQuery.whereEqualTo("ParentFolder", null);
                // Including both pointers loads the linked test and question objects in the same
                // response, so the list rows can read them without more queries.
                parseQuery.include("TestInfoPtr");
                parseQuery.include("QuestionPtr");
                parseQuery.orderByDescending("updatedAt");
                parseQuery.setLimit(10);
                LogUtils.logInfo(TAG, "I/P getAllBookmarks =*==");
                progressHelper.showProgress();
                parseQuery.findInBackground(new BookmarksCallback(this));
            } else {
                Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "getAllBookmarks e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    private void getFolderBookmarks() {
        try {
            if (DeviceUtils.isNetworkAvailable(context)) {
                // The folder query has no CustomerPtr filter; it selects items by AppId, Type and
                // ParentFolder alone.
                final ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("test_BookMarks");
                parseQuery.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                parseQuery.whereContainedIn("Type", Arrays.asList("Bookmark", "Folder"));
                parseQuery.whereEqualTo("ParentFolder", parentFolder);
                parseQuery.include("TestInfoPtr");
                parseQuery.include("QuestionPtr");
                parseQuery.orderByDescending("updatedAt");
                parseQuery.setLimit(10);
                LogUtils.logInfo(TAG, "I/P getFolderWiseBookmarks =*==");
                progressHelper.showProgress();
                parseQuery.findInBackground(new FolderBookmarksCallback(this));
            } else {
                Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "getFolderWiseBookmarks e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This uses the same filters and newest-first order as getAllBookmarks, with a larger skip, so
     * that pages follow each other. Page n, counting the first page as 0, skips 10·n records.
     */
    private void getMoreBookmarks() {
        try {
            if (DeviceUtils.isNetworkAvailable(context)) {
                // The offset is advanced before the request is sent; the no-network branch below
                // leaves it unchanged.
                skipRecords = skipRecords + 10;
                final ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("test_BookMarks");
                parseQuery.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                parseQuery.whereEqualTo("CustomerPtr", ParseObject.createWithoutData("elearning_Customer", sessionPrefs.getString("CustomerId", "")));
                parseQuery.whereContainedIn("Type", Arrays.asList("Bookmark", "Folder"));
                parseQuery.setSkip(skipRecords);
                parseQuery.whereEqualTo("ParentFolder", null);
                parseQuery.include("TestInfoPtr");
                parseQuery.include("QuestionPtr");
                parseQuery.orderByDescending("updatedAt");
                parseQuery.setLimit(10);
                LogUtils.logInfo(TAG, "I/P getMoreBookmarks skipRecords=*==" + skipRecords);
                parseQuery.findInBackground(new BookmarkLoadMoreCallback(this));
            } else {
                // This drops the null placeholder that the load-more method added, reports it at
                // its old index (the new size), and clears isLoading so that scrolling can retry.
                bookmarks.remove(bookmarks.size() - 1);
                bookmarksAdapter.notifyItemRemoved(bookmarks.size());
                isLoading = false;
                Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "getMoreBookmarks e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    private void getMoreFolderBookmarks() {
        try {
            if (DeviceUtils.isNetworkAvailable(context)) {
                // Both paging paths advance the same skipRecords counter, which starts at 0 for
                // each activity instance.
                skipRecords = skipRecords + 10;
                final ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("test_BookMarks");
                parseQuery.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                parseQuery.setSkip(skipRecords);
                parseQuery.whereContainedIn("Type", Arrays.asList("Bookmark", "Folder"));
                parseQuery.orderByDescending("updatedAt");
                parseQuery.whereEqualTo("ParentFolder", parentFolder);
                parseQuery.include("TestInfoPtr");
                parseQuery.include("QuestionPtr");
                parseQuery.setLimit(10);
                LogUtils.logInfo(TAG, "I/P getMoreFolderWiseBookmarks skipRecords=*==" + skipRecords);
                parseQuery.findInBackground(new FolderBookmarksMoreCallback(this));
            } else {
                bookmarks.remove(bookmarks.size() - 1);
                bookmarksAdapter.notifyItemRemoved(bookmarks.size());
                isLoading = false;
                Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "getMoreFolderWiseBookmarks e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This pairs with getAllBookmarks: the placeholder row must be appended before the request,
     * because the no-network branch removes the last row.
     */
    final void loadMoreBookmarks() {
        try {
            bookmarks.add(null);
            bookmarksAdapter.notifyItemInserted(bookmarks.size() - 1);
            getMoreBookmarks();
        } catch (Exception e) {
            LogUtils.logError(TAG, "loadMoreBookmarks e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This is the folder counterpart of loadMoreBookmarks and pages through the folder named by
     * parentFolder.
     */
    final void loadMoreFolderBookmarks() {
        try {
            bookmarks.add(null);
            bookmarksAdapter.notifyItemInserted(bookmarks.size() - 1);
            getMoreFolderBookmarks();
        } catch (Exception e) {
            LogUtils.logError(TAG, "loadMoreFolderWiseBookmarks e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * One listener object handles both buttons, so it tells them apart by the button id that
     * Android passes to it, and it receives the item and its list position. Because the dialog is
     * not cancelable, back or an outside tap does not close it; the user has to choose yes or no.
     */
    public void confirmRemoveBookmark(final ParseObject parseObject, final int position) {
        try {
            final BookmarkFolderRemoveDialogListener dialogListener = new BookmarkFolderRemoveDialogListener(this, parseObject, position);
            new AlertDialog.Builder(context)
                    .setMessage(getString(R.string.msg_want_delete))
                    .setPositiveButton(getString(R.string.btn_Yes), dialogListener)
                    .setCancelable(false)
                    .setNegativeButton(getString(R.string.btn_No), dialogListener)
                    .show();
        } catch (Exception e) {
            progressHelper.hideProgress();
            LogUtils.logError(TAG, "removeBookMarkedQuestion e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * This queries up to ten items whose ParentFolder is objectId, using the same filters and
     * order as the folder listing. The result, together with the tapped item and its position,
     * goes to a BookmarkFolderEmptyCheckCallback.
     */
    public void getFolderBookmarksFor(final String objectId, final ParseObject parseObject, final int position) {
        try {
            if (DeviceUtils.isNetworkAvailable(context)) {
                final ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("test_BookMarks");
                parseQuery.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                parseQuery.whereContainedIn("Type", Arrays.asList("Bookmark", "Folder"));
                parseQuery.whereEqualTo("ParentFolder", objectId);
                parseQuery.include("TestInfoPtr");
                parseQuery.include("QuestionPtr");
                parseQuery.orderByDescending("updatedAt");
                parseQuery.setLimit(10);
                LogUtils.logInfo(TAG, "I/P getFolderWiseBookmarks =*==");
                progressHelper.showProgress();
                parseQuery.findInBackground(new BookmarkFolderEmptyCheckCallback(this, parseObject, position));
            } else {
                Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "getFolderWiseBookmarks e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This works like confirmRemoveBookmark, with the button clicks going to a
     * BookmarkQuestionRemoveDialogListener.
     */
    public void confirmRemoveFolder(final ParseObject parseObject, final int position) {
        try {
            final BookmarkQuestionRemoveDialogListener dialogListener = new BookmarkQuestionRemoveDialogListener(this, parseObject, position);
            new AlertDialog.Builder(context)
                    .setMessage(getString(R.string.msg_want_delete))
                    .setPositiveButton(getString(R.string.btn_Yes), dialogListener)
                    .setCancelable(false)
                    .setNegativeButton(getString(R.string.btn_No), dialogListener)
                    .show();
        } catch (Exception e) {
            progressHelper.hideProgress();
            LogUtils.logError(TAG, "removeBookMarkedQuestion e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            LogUtils.logInfo(TAG, "requestCode *==" + requestCode + ", resultCode=" + resultCode + ", data=" + data);

            // When a screen started with request code 100 returns OK, an OK result is passed up to
            // whichever activity started this one, and this screen closes. Every other result is
            // only logged.
            if (requestCode == 100 && resultCode == RESULT_OK) {
                setResult(RESULT_OK, new Intent());
                finish();
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "onActivityResult e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
