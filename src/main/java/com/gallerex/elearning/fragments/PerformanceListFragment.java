/*
 * Loads the top-level test entries of one course from Parse and hands them to TestsFindCallback
 * for display in a list. onCreateView inflates the layout, reads courseId and isCoursePurchased
 * from the arguments, and starts loadTests. loadTests combines three conditions into one OR query
 * that runs in the background. showMessage replaces the list and spinner with a text message when
 * something fails. The fragment's fields are package-visible and the callback receives the
 * fragment itself.
 */
package com.gallerex.elearning.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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
import com.gallerex.elearning.utils.PreferenceHelper;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PerformanceListFragment extends Fragment implements Marker {

    static final String TAG = "com.gallerex.elearning.fragments.ha";
    Context context;
    PreferenceHelper session;
    ProgressBar progressBar;
    TextView messageView;
    RecyclerView testsList;
    /**
     * Taken from the isCoursePurchased argument; getBoolean yields false when the key is absent.
     */
    boolean coursePurchased = false;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);

        // Clearing after the superclass call removes every item already in the menu, so this
        // screen shows no options menu entries.
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = null;
        try {

            rootView = inflater.inflate(R.layout.frag_performance_list, container, false);

            progressBar = rootView.findViewById(R.id.prgBar);
            testsList = rootView.findViewById(R.id.rvTests);
            messageView = rootView.findViewById(R.id.tvMsg);

            LinearLayoutManager llm = new LinearLayoutManager(context);
            testsList.setLayoutManager(llm);

            // The context is assigned only here, and loadTests and showMessage use it afterwards.
            context = getContext();
            session = new PreferenceHelper(context);

            Bundle args = getArguments();
            // A missing arguments bundle throws here, and the catch below turns it into the error
            // message instead of a crash.
            String courseId = args.getString("courseId");
            coursePurchased = args.getBoolean("isCoursePurchased");

            loadTests(courseId);
        } catch (Exception e) {
            if (isAdded()) {
                LogUtils.logError(TAG, "onCreateView catch e *== " + e);
                showMessage(context.getString(R.string.msg_error));
            }
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    private void loadTests(String courseId) {
        try {
            if (isAdded()) {
                // Without a network only a toast appears; the spinner stays hidden and the list
                // stays empty.
                if (DeviceUtils.isNetworkAvailable(context)) {

                    // First Query
                    ParseQuery<ParseObject> query = ParseQuery.getQuery("test_TestInfo");
                    // All three subqueries share the same app record and course pointer, so the OR
                    // only widens the other conditions.
                    query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                    query.whereEqualTo("CoursePtr", ParseObject.createWithoutData("elearning_Course", courseId));
                    // First condition: published top-level tests whose TestToDate is already in
                    // the past.
                    query.whereLessThan("TestToDate", new Date());
                    query.whereEqualTo("ParentFolder", null);
                    query.whereEqualTo("IsPublished", true);

                    // Second query
                    ParseQuery<ParseObject> query2 = ParseQuery.getQuery("test_TestInfo");
                    query2.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                    query2.whereEqualTo("CoursePtr", ParseObject.createWithoutData("elearning_Course", courseId));
                    // Second condition: top-level folders, with no publish or date filter.
                    query2.whereEqualTo("Type", "Folder");
                    query2.whereEqualTo("ParentFolder", null);

                    // Third query for declared
                    ParseQuery<ParseObject> query3 = ParseQuery.getQuery("test_TestInfo");
                    query3.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                    query3.whereEqualTo("CoursePtr", ParseObject.createWithoutData("elearning_Course", courseId));
                    // Third condition: published top-level tests whose Status equals the declared
                    // string resource, whatever their end date.
                    query3.whereEqualTo("Status", context.getString(R.string.declared));
                    query3.whereEqualTo("ParentFolder", null);
                    query3.whereEqualTo("IsPublished", true);

                    List<ParseQuery<ParseObject>> queries = new ArrayList<ParseQuery<ParseObject>>();
                    queries.add(query);
                    queries.add(query2);
                    queries.add(query3);

                    // The combined query returns each object that satisfies at least one of the
                    // three conditions.
                    ParseQuery<ParseObject> mainQuery = ParseQuery.or(queries);

                    // The spinner is shown before the request, and showMessage hides it again on
                    // failure.
                    progressBar.setVisibility(View.VISIBLE);
                    LogUtils.logInfo(TAG,"I/P getTestsList =*==appId=YOUR_APP_ID, courseId="+courseId);
                    // The callback runs after this method returns, so the fragment may already be
                    // detached when results arrive.
                    mainQuery.findInBackground(new TestsFindCallback(this,courseId));

                } else {
                    Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
                }
            }


        } catch (Exception e) {
            if (isAdded()) {
                LogUtils.logError(TAG, "getPerformanceTestsList e *==" + e);
                showMessage(getString(R.string.msg_error));
            }
        }
    }

    /**
     * Shows only the message: the spinner and list are hidden, and nothing happens once the
     * fragment is detached.
     */
    private void showMessage(String msg) {
        try {
            if (isAdded()) {
                messageView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                testsList.setVisibility(View.GONE);
                messageView.setText(msg);
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "setMsg catch e *== " + e);
        }
    }
}
