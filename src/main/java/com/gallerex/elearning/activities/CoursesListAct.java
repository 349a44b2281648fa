/*
 * Lists the app's non-deleted courses ten at a time in a RecyclerView. onCreate sets up the views
 * and calls getAllCourses for the first page, whose result goes to CoursesListCallback. loadMore
 * appends a null placeholder row and calls getMoreCourses, which moves skipRecords on by ten and
 * sends the next page to CoursesListCallback2. courses, adapter, skipRecords and isLoadingMore are
 * shared between these methods and the callbacks, which receive this activity.
 */
package com.gallerex.elearning.activities;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.adapters.CourseListAdapter;
import com.gallerex.elearning.utils.DeviceUtils;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.ProgressDialogHelper;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.List;

public class CoursesListAct extends BaseActivity {
    static final String TAG = CoursesListAct.class.getName();

    ImageView backArrow;
    TextView titleView;

    Context context;
    CourseListAdapter adapter;
    List<ParseObject> courses = null;
    RecyclerView recyclerView;
    ProgressDialogHelper loadingDialog;
    DeviceUtils networkHelper;
    /**
     * Offset of the last page requested; it grows by 10 before each getMoreCourses query, so the
     * first extra page uses skip 10 and the next uses 20.
     */
    int skipRecords = 0;
    boolean isLoadingMore = false;

    /**
     * Fetches the first page behind a progress dialog; without a network it only shows a toast,
     * and nothing is loaded.
     */
    private void getAllCourses() {
        try {
            if (DeviceUtils.isNetworkAvailable(context)) {
                ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_Course");
                query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                // whereNotEqualTo keeps courses whose IsDeleted is false or not set at all.
                query.whereNotEqualTo("IsDeleted", true);

                query.setLimit(10);
                // the configured order is "updateddec": most recently updated first
                int sortOrder = -1;
                // The constant "updateddec" maps to 5, and the next switch only has cases 0 to 4,
                // so 5 falls to the default branch, the updatedAt descending sort.
                switch ("updateddec") {
                    case "updateddec":
                        sortOrder = 5;
                        break;
                    default:
                        break;
                }
                switch (sortOrder) {
                    case 0:
                        query.orderByAscending("CourseTitle");
                        break;
                    case 1:
                        query.orderByDescending("CourseTitle");
                        break;
                    case 2:
                        query.orderByAscending("createdAt");
                        break;
                    case 3:
                        query.orderByDescending("createdAt");
                        break;
                    case 4:
                        query.orderByAscending("updatedAt");
                        break;
                    default:
                        query.orderByDescending("updatedAt");
                        break;
                }

                LogUtils.logInfo(TAG, "I/P getAllCourses =*==");
                loadingDialog.showProgress();

                query.findInBackground(new CoursesListCallback(this));
            } else {
                Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "getAllCourses e *==" + e);

            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests the page after those already loaded; unlike getAllCourses it shows no progress
     * dialog, and the null row added by loadMore is what stays at the end of the list in the
     * meantime.
     */
    private void getMoreCourses() {
        try {
            if (DeviceUtils.isNetworkAvailable(context)) {
                // The offset grows only when a network is available, so an offline attempt does
                // not skip a page.
                skipRecords = skipRecords + 10;

                ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_Course");
                query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                query.whereNotEqualTo("IsDeleted", true);

                query.setSkip(skipRecords);
                query.setLimit(10);
                // the configured order is "updateddec": most recently updated first
                int sortOrder = -1;
                switch ("updateddec") {
                    case "updateddec":
                        sortOrder = 5;
                        break;
                    default:
                        break;
                }
                switch (sortOrder) {
                    case 0:
                        query.orderByAscending("CourseTitle");
                        break;
                    case 1:
                        query.orderByDescending("CourseTitle");
                        break;
                    case 2:
                        query.orderByAscending("createdAt");
                        break;
                    case 3:
                        query.orderByDescending("createdAt");
                        break;
                    case 4:
                        query.orderByAscending("updatedAt");
                        break;
                    default:
                        query.orderByDescending("updatedAt");
                        break;
                }


                LogUtils.logInfo(TAG, "I/P getMoreCourses skipRecords=*==" + skipRecords);
                query.findInBackground(new CoursesListCallback2(this));
            } else {
                // Offline, the placeholder that loadMore just added is removed: with 10 courses
                // plus the null row, the size drops from 11 to 10, and notifyItemRemoved(10)
                // matches the old last index.
                courses.remove(courses.size() - 1);
                adapter.notifyItemRemoved(courses.size());
                // isLoadingMore is cleared here on the offline path, together with removing the
                // placeholder.
                isLoadingMore = false;
                Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "getMoreCourses e *==" + e);

            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Appends null as the last element before the request; for example, 10 courses give a null at
     * index 10 and notifyItemInserted(10). courses and adapter must already exist, or the
     * exception is caught and shown as the error toast.
     */
    final void loadMore() {
        try {
            courses.add(null);
            adapter.notifyItemInserted(courses.size() - 1);
            getMoreCourses();
        } catch (Exception e) {
            LogUtils.logError(TAG, "loadMore e *==" + e);

            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_courses_list);

            backArrow = findViewById(R.id.ivBackArrow);
            titleView = findViewById(R.id.tvTitle);
            loadingDialog = new ProgressDialogHelper();
            loadingDialog.initProgress(this);
            backArrow.setOnClickListener(new CoursesListCloseClickListener(this));

            recyclerView = findViewById(R.id.rvCourses);

            // context is assigned before getAllCourses runs, because getAllCourses needs it for
            // the network check and its toasts.
            context = this;
            networkHelper = new DeviceUtils(this);
            titleView.setText(getString(R.string.lbl_courses));

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);

            getAllCourses();
        } catch (Exception e) {
            LogUtils.logError(TAG, "onCreate e *==" + e);

            Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
