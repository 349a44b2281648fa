/*
 * Shows one level of the current customer's bookmark folders, stored as rows of the Parse class
 * test_BookMarks. From that level the user can create a subfolder or save the current question as
 * a bookmark. onCreate reads the question and test ids from the arguments and prepares the
 * preferences and the progress dialog. onViewCreated wires the buttons and calls loadBookmarks,
 * which records the level in parentFolderId and queries the folders filed under it. The dialog,
 * the listeners and the callbacks all work through this fragment's package-private fields, and
 * each callback hides the progress that the matching network call showed.
 */
package com.gallerex.elearning.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.adapters.BookmarkFolderAdapter;
import com.gallerex.elearning.utils.DeviceUtils;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.PreferenceHelper;
import com.gallerex.elearning.utils.ProgressDialogHelper;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.Arrays;
import java.util.List;

public class BookmarkFolderFragment extends Fragment {
    /**
     * This log tag is shared by the fragment's listeners and callbacks.
     */
    static final String TAG = "com.gallerex.elearning.fragments.La";
    BookmarkFolderAdapter bookmarksAdapter;
    RecyclerView recyclerView;
    PreferenceHelper prefsManager;
    DeviceUtils networkUtils;
    Context context;
    ProgressDialogHelper loadingDialog;
    /**
     * The dialog is kept in a field so that both the close listener and the save callback can
     * dismiss it.
     */
    Dialog folderDialog;
    String questionId;
    String testInfoId;
    TextView toolbarTitle;
    /**
     * Holds the last folder query result. BookmarksLoadCallback sets it even when the query
     * failed.
     */
    List<ParseObject> bookmarks = null;
    /**
     * The current folder level; it is null at the top level. New folders and bookmarks are filed
     * under it, and loadBookmarks uses it as its filter.
     */
    String parentFolderId = null;

    /**
     * Builds and shows the add-folder popup. Its close icon and add button get listeners that call
     * back into this fragment.
     */
    final void showAddFolderDialog() {
        try {
            this.folderDialog = new Dialog(this.context);
            this.folderDialog.setContentView(R.layout.popup_add_folder);
            // The values -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with height
            // fitted to the content.
            this.folderDialog.getWindow().setLayout(-1, -2);
            // A touch outside the dialog does not close it. The dialog closes only through the
            // close icon, the back key, or a successful save.
            this.folderDialog.setCanceledOnTouchOutside(false);
            this.folderDialog.show();
            TextView tvFolder = (TextView) this.folderDialog.findViewById(R.id.textViewFolderTitle);
            Button btnAddFolder = (Button) this.folderDialog.findViewById(R.id.btnAddFolder);
            ImageView ivClose = (ImageView) this.folderDialog.findViewById(R.id.ivClose);
            EditText etFolderName = (EditText) this.folderDialog.findViewById(R.id.editTextFolderName);
            EditText etFolderDesc = (EditText) this.folderDialog.findViewById(R.id.editTextFolderDesc);
            // The dialog title shows the id of the folder that the new folder will be created
            // under.
            tvFolder.setText(this.parentFolderId);
            ivClose.setOnClickListener(new DismissDialogListener(this));
            btnAddFolder.setOnClickListener(new AddFolderClickListener(this, etFolderName, etFolderDesc));
        } catch (Exception e) {
            LogUtils.logError(TAG, " popUpAddFolder catch e *== " + e);
            Toast.makeText(this.context, this.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves a new Folder row for this app and customer under parentId, but only when the network
     * is available; otherwise it shows a network toast. AddFolderSaveCallback handles the result.
     */
    final void createFolder(String folderName, String folderDesc, String parentId) {
        try {
            if (DeviceUtils.isNetworkAvailable(this.context)) {
                ParseObject folderObj = new ParseObject("test_BookMarks");
                folderObj.put("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                folderObj.put("Type", "Folder");
                folderObj.put("BookmarkName", folderName);
                folderObj.put("Description", folderDesc);
                // A top-level folder gets no ParentFolder field at all, instead of a stored null.
                if (parentId != null) {
                    folderObj.put("ParentFolder", parentId);
                }
                // Ties the row to the customer id kept in preferences under the key CustomerId.
                folderObj.put("CustomerPtr", ParseObject.createWithoutData("elearning_Customer", this.prefsManager.getString("CustomerId", "")));
                LogUtils.logInfo(TAG, "I/P addNewFolder parseObject *==" + new com.google.gson.Gson().toJson(folderObj));
                // The progress is shown just before the background save. AddFolderSaveCallback
                // hides it again.
                this.loadingDialog.showProgress();
                folderObj.saveInBackground(new AddFolderSaveCallback(this, parentId));
            } else {
                Toast.makeText(this.context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // If saveInBackground itself throws, this undoes the showProgress call made just
            // before it.
            if (this.loadingDialog != null) {
                this.loadingDialog.hideProgress();
            }
            LogUtils.logError(TAG, "addNewFolder e *==" + e);
            Toast.makeText(this.context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves the current question as a Bookmark row under the current folder level. It points the
     * row at the question and test info whose ids came from the arguments, and hands the result to
     * BookmarkSaveCallback.
     */
    final void addBookmarkQuestion() {
        try {
            if (DeviceUtils.isNetworkAvailable(this.context)) {
                ParseObject bookMarksTable = new ParseObject("test_BookMarks");
                bookMarksTable.put("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                bookMarksTable.put("Type", "Bookmark");
                if (this.parentFolderId != null) {
                    bookMarksTable.put("ParentFolder", this.parentFolderId);
                }
                bookMarksTable.put("CustomerPtr", ParseObject.createWithoutData("elearning_Customer", this.prefsManager.getString("CustomerId", "")));
                bookMarksTable.put("QuestionPtr", ParseObject.createWithoutData("test_TestQuestions", this.questionId));
                bookMarksTable.put("TestInfoPtr", ParseObject.createWithoutData("test_TestInfo", this.testInfoId));
                LogUtils.logInfo(TAG, "I/P addBookMarkQuestion parseObject *==" + new com.google.gson.Gson().toJson(bookMarksTable));
                this.loadingDialog.showProgress();
                bookMarksTable.saveInBackground(new BookmarkSaveCallback(this));
            } else {
                Toast.makeText(this.context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            this.loadingDialog.hideProgress();
            LogUtils.logError(TAG, "addBookMarkQuestion e *==" + e);
            Toast.makeText(this.context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Switches to the folder level given by mParentFolderId and queries it. The toolbar shows
     * "Bookmark" for a null or empty id, and the id itself otherwise. The query matches only this
     * app's and this customer's rows at that level and orders them by most recent update;
     * BookmarksLoadCallback renders the result.
     */
    public void loadBookmarks(String mParentFolderId) {
        this.parentFolderId = mParentFolderId;
        if (mParentFolderId == null || mParentFolderId.isEmpty()) {
            this.toolbarTitle.setText("Bookmark");
        } else {
            this.toolbarTitle.setText(mParentFolderId);
        }
        try {
            if (DeviceUtils.isNetworkAvailable(this.context)) {
                ParseQuery query = ParseQuery.getQuery("test_BookMarks");
                query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                query.whereEqualTo("CustomerPtr", ParseObject.createWithoutData("elearning_Customer", this.prefsManager.getString("CustomerId", "")));
                // A list with the single entry "Folder" means only folders are listed here; saved
                // question bookmarks are left out.
                query.whereContainedIn("Type", Arrays.asList(new String[]{"Folder"}));
                query.whereEqualTo("ParentFolder", mParentFolderId);
                query.orderByDescending("updatedAt");
                LogUtils.logInfo(TAG, "I/P getAllBookmarks =*==");
                this.loadingDialog.showProgress();
                query.findInBackground(new BookmarksLoadCallback(this));
            } else {
                Toast.makeText(this.context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "getAllBookmarks e *==" + e);
            Toast.makeText(this.context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity serves as the context for toasts, dialogs and network checks.
        this.context = getActivity();
        Bundle arg = getArguments();
        // The fragment must be created with arguments. The keys testObject and testInfoObj carry
        // the question id and the test info id used by addBookmarkQuestion.
        this.questionId = arg.getString("testObject");
        this.testInfoId = arg.getString("testInfoObj");
        this.networkUtils = new DeviceUtils(this.context);
        this.prefsManager = new PreferenceHelper(this.context);
        this.loadingDialog = new ProgressDialogHelper();
        // The progress dialog is bound to the activity before any load or save can show it.
        this.loadingDialog.initProgress(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_show_bookmark_folder, container, false);
        this.toolbarTitle = (TextView) view.findViewById(R.id.txtToolbar);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.rclItems);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        this.recyclerView.setLayoutManager(mLayoutManager);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btnAddMoreFolder).setOnClickListener(new RefreshClickListener(this));
        view.findViewById(R.id.btnSaveBookmark).setOnClickListener(new BookmarkClickListener(this));
        // On first creation parentFolderId is null, so the top level loads first. If the view is
        // recreated, the last visited level is reloaded.
        loadBookmarks(this.parentFolderId);
    }
}
