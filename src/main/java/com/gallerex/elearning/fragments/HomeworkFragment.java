/*
 * Lists the homework assigned to one batch session. onCreateView sets up the RecyclerView and, on
 * Android 6.0 and later, calls networkHelper.requestPermissions when hasPermissions is false. It
 * then reads batchId and sessionId from the arguments and calls loadHomework when both are
 * non-empty. loadHomework queries cloudacademy_HomeworkAssign in the background, and
 * HomeworkFindCallback fills homeworkList.
 */
package com.gallerex.elearning.fragments;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.AppUtils;
import com.gallerex.elearning.utils.DeviceUtils;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.PreferenceHelper;
import com.parse.Parse;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import androidx.fragment.app.Fragment;

public class HomeworkFragment extends Fragment {
    /**
     * Filled by HomeworkFindCallback, which sets the adapter on this field directly.
     */
    RecyclerView homeworkList;
    String batchId;
    boolean isLoaded = false;
    String sessionId;
    AppUtils networkHelper;
    String skipCount = "0";
    PreferenceHelper prefHelper;
    TextView emptyMessageView;
    /**
     * Log tag shared with HomeworkFindCallback.
     */
    static final String LOG_TAG = "com.gallerex.elearning.fragments.fa";

    /**
     * Checks connectivity twice: a failed AppUtils check shows error_network through
     * networkHelper, and a failed DeviceUtils check shows it through a plain Toast. The query
     * matches the AppId, BatchID and SessionID pointers with no limit or skip set, so the Parse
     * server's default result limit applies.
     */
    public void loadHomework() {
        if (AppUtils.isNetworkAvailable(getContext())) {
            try {
                if (DeviceUtils.isNetworkAvailable(getContext())) {
                    ParseQuery<ParseObject> query = ParseQuery.getQuery("cloudacademy_HomeworkAssign");
                    query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                    query.whereEqualTo("BatchID", ParseObject.createWithoutData("cloudacademy_Batch", batchId));
                    query.whereEqualTo("SessionID", ParseObject.createWithoutData("cloudacademy_Sessions", sessionId));
                    LogUtils.logInfo(LOG_TAG, "I/P getHomeWork *==");
                    query.findInBackground(new HomeworkFindCallback(HomeworkFragment.this));
                } else {
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.error_network), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception E) {
                LogUtils.logError(LOG_TAG, "getHomeWork e *==" + E);
                Toast.makeText(getContext(), getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } else {
            // networkHelper is created in onCreateView, so loadHomework must not run before that.
            networkHelper.showToast(getString(R.string.error_network));

        }
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home_work, container, false);
        networkHelper = new AppUtils(Parse.getApplicationContext());
        prefHelper = new PreferenceHelper(Parse.getApplicationContext());
        homeworkList = root.findViewById(R.id.rvHomeWork);
        emptyMessageView = root.findViewById(R.id.tvNoHomeWorkMessage);
        LinearLayoutManager batchesLayoutManager = new LinearLayoutManager(Parse.getApplicationContext());
        homeworkList.setLayoutManager(batchesLayoutManager);

        // Runtime permissions exist only from API 23 (M), so older devices skip the check.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!networkHelper.hasPermissions()) {
                networkHelper.requestPermissions(getActivity());
            }
        }
        // The arguments must hold non-null batchId and sessionId strings. If either is empty,
        // msg_error is shown and nothing is loaded.
        Bundle extras = getArguments();
        batchId = extras.getString("batchId");
        sessionId = extras.getString("sessionId");
        if (isAdded()) {
            if (!batchId.isEmpty() && !sessionId.isEmpty()) {
                loadHomework();
            }else {
                Toast.makeText(getContext(), getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
        return root;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
