/*
 * Lists the top-level materials of one course. onCreateView inflates the layout, reads the course
 * id and the purchase flag from the arguments, and starts getDownloads. getDownloads queries
 * elearning_CourseMaterial for this app and course where ParentFolder equals null, orders the rows
 * by most recent update, and shows the progress bar. DownloadsLoadCallback then fills the list or
 * shows a no-data message. The options menu passed in is cleared while this fragment builds it.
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
import com.parse.ParseObject;
import com.parse.ParseQuery;

public class DownloadsFragment extends Fragment implements Marker {
    static final String TAG = "com.gallerex.elearning.fragments.J";
    Context context;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    TextView messageView;
    /**
     * The purchase flag is read from the arguments and later passed to the list adapter.
     */
    boolean coursePurchased = false;

    /**
     * Runs the query only when the network is available; otherwise it shows a network toast.
     * objectId is the course whose materials are listed.
     */
    private void getDownloads(String objectId) {
        try {
            if (DeviceUtils.isNetworkAvailable(context)) {
                ParseQuery query = ParseQuery.getQuery("elearning_CourseMaterial");
                query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                query.whereEqualTo("CoursePtr", ParseObject.createWithoutData("elearning_Course", objectId));
                query.orderByDescending("updatedAt");
                // The null ParentFolder limits the result to the root level of the course
                // materials.
                query.whereEqualTo("ParentFolder", null);
                LogUtils.logInfo(TAG, "I/P getDownloads =*==");
                this.progressBar.setVisibility(View.VISIBLE);
                query.findInBackground(new DownloadsLoadCallback(this));
            } else {
                Toast.makeText(this.context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // The error is reported only while attached, because getString fails on a detached
            // fragment.
            if (isAdded()) {
                this.progressBar.setVisibility(View.GONE);
                LogUtils.logError(TAG, "getDownloads e *==" + e);
                Toast.makeText(this.context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes every item already in the menu handed to this fragment.
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_downloads_list, container, false);
        this.progressBar = (ProgressBar) rootView.findViewById(R.id.prgBar);
        this.recyclerView = (RecyclerView) rootView.findViewById(R.id.rvDownloads);
        this.messageView = (TextView) rootView.findViewById(R.id.tvMsg);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this.context);
        this.recyclerView.setLayoutManager(mLayoutManager);
        // The context is set before getDownloads, which uses it for the network check and the
        // toasts.
        this.context = getContext();
        Bundle args = getArguments();
        // The arguments must contain courseId and isCoursePurchased. A missing boolean reads as
        // false.
        String strCourseId = args.getString("courseId");
        this.coursePurchased = args.getBoolean("isCoursePurchased");
        if (isAdded()) {
            getDownloads(strCourseId);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
