/*
 * Shows the overview of one batch. onCreateView binds the layout's views into package-private
 * fields, stores context and activity, reads batchId from the arguments and, when batchId is
 * non-empty, calls loadBatch. loadBatch fetches that batch from the Parse class cloudacademy_Batch
 * in the background and hands the result to BatchDetailCallback. The callback writes into
 * titleView, courseNameView, descriptionView, bannerImage and logoImage and reads context. Those
 * fields must therefore be set before loadBatch runs, and the order in onCreateView does this.
 */
package com.gallerex.elearning.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.DeviceUtils;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.Marker;
import com.gallerex.elearning.utils.PreferenceHelper;
import com.gallerex.elearning.utils.ProgressDialogHelper;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import androidx.fragment.app.Fragment;

/**
 * This will hold the Batch Overview for Student
 */
public class BatchOverviewFragment extends Fragment implements Marker {

    /**
     * Log tag shared with BatchDetailCallback.
     */
    static final String LOG_TAG = "com.gallerex.elearning.fragments.g";
    private PreferenceHelper prefHelper;
    TextView subtitleView;
    TextView titleView;
    LinearLayout mrpLayout;
    TextView mrpView;
    LinearLayout videosLayout;
    TextView videoCountView;
    LinearLayout testsLayout;
    TextView testCountView;
    LinearLayout downloadsLayout;
    TextView downloadCountView;
    TextView descriptionView;
    LinearLayout buyNowLayout;
    TextView priceView;
    TextView inetHandFeeView;
    TextView subjectsCountView;
    LinearLayout subjectsLayout;
    TextView buyView;
    DeviceUtils networkUtil;
    Activity activity;
    ProgressDialogHelper progressHelper;
    /**
     * Set in onCreateView and used by loadBatch and BatchDetailCallback for toasts and Picasso; it
     * is null before then.
     */
    Context context;
    String batchId;
    ImageView bannerImage;
    TextView courseNameView;
    ImageView logoImage;

    /**
     * With no connection it only shows the error_network toast. Otherwise getInBackground looks up
     * batchId with the AppId pointer constraint applied, so a batch under another AppId is not
     * returned and the callback receives an error.
     */
    private void loadBatch() {
        try {
            if (DeviceUtils.isNetworkAvailable(context)) {
                ParseQuery<ParseObject> query = ParseQuery.getQuery("cloudacademy_Batch");
                LogUtils.logInfo(LOG_TAG, "I/P getBatch courseId*==" + batchId);
                query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                query.getInBackground(batchId, new BatchDetailCallback(BatchOverviewFragment.this));
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Errors from building the query are reported only while the fragment is attached,
            // because getString needs an attached fragment.
            if (isAdded()) {
                LogUtils.logError(LOG_TAG, "getBatch e *==" + e);
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes every item from the options menu passed in, including any the activity added
        // before this call.
        menu.clear();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_batch_overview, container, false);
        try {
            bannerImage = view.findViewById(R.id.ivCourseBannerImg);
            courseNameView = view.findViewById(R.id.tvCourseName);
            descriptionView = view.findViewById(R.id.tvDesc);
            logoImage = view.findViewById(R.id.ivCourseLog);
            titleView = view.findViewById(R.id.tvCourseTitle);
            mrpView = view.findViewById(R.id.tvMrp);
            videoCountView = view.findViewById(R.id.tvVideoCount);
            subtitleView = view.findViewById(R.id.tvSubTilte);
            priceView = view.findViewById(R.id.tvPrice);
            buyNowLayout = view.findViewById(R.id.llBuyNow);
            subjectsLayout = view.findViewById(R.id.llSubjects);
            videosLayout = view.findViewById(R.id.llVideos);
            subjectsCountView = view.findViewById(R.id.tvSubjectsCount);
            buyView = view.findViewById(R.id.tvBuy);
            mrpLayout = view.findViewById(R.id.llMrp);
            downloadCountView = view.findViewById(R.id.tvDowloadCount);
            downloadsLayout = view.findViewById(R.id.llDownloads);
            testsLayout = view.findViewById(R.id.llTests);
            testCountView = view.findViewById(R.id.tvTestCount);
            inetHandFeeView = view.findViewById(R.id.tvINetHandFeeMainScreen);
            context = getContext();
            activity = getActivity();
            progressHelper = new ProgressDialogHelper();
            progressHelper.initProgress(getActivity());
            prefHelper = new PreferenceHelper(context);
            networkUtil = new DeviceUtils(context);
            Bundle extras = getArguments();
            // The arguments must include batchId. A null id throws on isEmpty; like any exception
            // in this block it is only logged, and the view is still returned.
            batchId = extras.getString("batchId");
            if (isAdded()) {
                if (!batchId.isEmpty()) {
                    loadBatch();
                } else {
                    Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            LogUtils.logError(LOG_TAG, "onCreateView e *==" + e);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
