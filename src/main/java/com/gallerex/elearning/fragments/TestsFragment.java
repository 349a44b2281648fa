/*
 * Builds a course's tests tab. onCreateView binds the RecyclerView and its views, reads courseId
 * and isCoursePurchased from the arguments, then sends one combined query on test_TestInfo.
 * CourseTestsCallback receives the rows and passes courseId and coursePurchased on to
 * TestInfoAdapter, so both fields must be read before loadTests runs.
 */
package com.gallerex.elearning.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.DeviceUtils;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.Marker;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Tests tab of a course: its open and coming tests and its folders, top level only.
 */
public class TestsFragment extends Fragment implements Marker {
    static final String TAG = "com.gallerex.elearning.fragments.TestsFragment";
    Context context;
    ProgressBar progressBar;
    TextView messageView;
    RecyclerView testsList;
    String courseId = "";
    /**
     * Bundle.getBoolean also returns false when the argument is absent.
     */
    boolean coursePurchased = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_performance_list, container, false);
        try {
            progressBar = rootView.findViewById(R.id.prgBar);
            testsList = rootView.findViewById(R.id.rvTests);
            messageView = rootView.findViewById(R.id.tvMsg);
            context = getContext();
            // The layout manager is set before any adapter arrives, since a RecyclerView lays out
            // no rows without one.
            testsList.setLayoutManager(new LinearLayoutManager(context));
            Bundle args = getArguments();
            courseId = args.getString("courseId");
            coursePurchased = args.getBoolean("isCoursePurchased");
            loadTests();
        } catch (Exception e) {
            LogUtils.logError(TAG, "onCreateView e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
        return rootView;
    }

    /**
     * Published tests whose TestToDate is still ahead, or folders; of this app and course, at the
     * top level, oldest first.
     */
    private void loadTests() {
        if (DeviceUtils.isNetworkAvailable(context)) {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("test_TestInfo");
            // TestToDate is compared with the device clock when the query is built, so tests whose
            // end date has already passed are left out.
            query.whereGreaterThan("TestToDate", new Date());
            query.whereEqualTo("IsPublished", true);
            ParseQuery<ParseObject> query2 = ParseQuery.getQuery("test_TestInfo");
            // Folders match on Type alone, so they appear whatever their dates or IsPublished
            // value.
            query2.whereEqualTo("Type", "Folder");
            List<ParseQuery<ParseObject>> queries = new ArrayList<>();
            queries.add(query);
            queries.add(query2);
            // Example: an unpublished test is kept only if its Type is "Folder". A published test
            // ending tomorrow is kept through the first branch.
            ParseQuery<ParseObject> mainQuery = ParseQuery.or(queries);
            // Constraints added to the OR query apply to both branches, so the app, course and
            // top-level filters limit tests and folders alike.
            mainQuery.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
            mainQuery.whereEqualTo("CoursePtr", ParseObject.createWithoutData("elearning_Course", courseId));
            // Equality with null matches rows without a parent folder, so items nested inside
            // folders are not fetched here.
            mainQuery.whereEqualTo("ParentFolder", null);
            mainQuery.orderByAscending("createdAt");
            LogUtils.logInfo(TAG, "I/P getCourseTests courseId=*==" + courseId);
            progressBar.setVisibility(View.VISIBLE);
            // CourseTestsCallback hides the progress bar again when the answer arrives.
            mainQuery.findInBackground(new CourseTestsCallback(this));
        } else {
            Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
        }
    }
}
