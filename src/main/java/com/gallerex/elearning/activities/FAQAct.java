/*
 * Shows the app's FAQ entries in an expandable list. onCreate binds the views and calls getFAQ.
 * getFAQ runs a background Parse query whose results go to FaqCallback. expandableListConfigure
 * installs a QuestionAnswerAdapter for a list of entries and moves the group indicator to the
 * right edge. Through expandListener, the adapter can ask this activity to open and select a
 * group.
 */
package com.gallerex.elearning.activities;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.adapters.QuestionAnswerAdapter;
import com.gallerex.elearning.utils.DeviceUtils;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.ProgressDialogHelper;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.List;

public class FAQAct extends BaseActivity implements QuestionAnswerAdapter.ExpandListener {

    final static String TAG = FAQAct.class.getName();
    Context context;
    DeviceUtils connectivity;
    ExpandableListView faqList;
    TextView titleView;
    ProgressDialogHelper loadingDialog;
    QuestionAnswerAdapter faqAdapter;
    ImageView backArrow;

    /**
     * Queries the "elearning_FAQ" collection for entries whose AppId points to the build-config
     * object, newest update first. When offline it only shows a toast and starts no query.
     */
    private void getFAQ() {
        try {
            if (DeviceUtils.isNetworkAvailable(context)) {
                ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_FAQ");
                query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                query.orderByDescending("updatedAt");
                LogUtils.logInfo(TAG, "I/P getFAQ AppId =*==YOUR_APP_ID");
                // Shown only after the query is built, so the catch below may hide a dialog that
                // was never shown.
                loadingDialog.showProgress();
                query.findInBackground(new FaqCallback(FAQAct.this));
            } else {
                Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            loadingDialog.hideProgress();
            LogUtils.logError(TAG, "getFAQ e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_faq);
            backArrow = findViewById(R.id.ivBackArrow);
            titleView = findViewById(R.id.tvTitle);
            context = FAQAct.this;
            loadingDialog = new ProgressDialogHelper();
            loadingDialog.initProgress(context);
            backArrow.setOnClickListener(new FaqBackClickListener(FAQAct.this));
            faqList = findViewById(R.id.expLV);
            connectivity = new DeviceUtils(FAQAct.this);
            titleView.setText(getString(R.string.lbl_faq));
            getFAQ();
        } catch (Exception e) {
            LogUtils.logError(TAG, "onCreate e *==" + e);
            Toast.makeText(FAQAct.this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces any previous adapter with a new one for the given list.
     */
    public void expandableListConfigure(List<ParseObject> faqList) {
        try {
            faqAdapter = new QuestionAnswerAdapter(context, faqList);
            this.faqList.setAdapter(faqAdapter);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            // place the group indicator at the right edge
            this.faqList.setIndicatorBounds(width - GetPixelFromDips(30), width - GetPixelFromDips(10));
        } catch (Exception e) {
            LogUtils.logInfo(TAG, "expandableListConfigure catch e *== " + e);
        }
    }

    /**
     * Converts density-independent units to pixels, rounding to nearest by adding 0.5 before
     * truncation; for example, 10 at density 2.75 gives 28. Returns -1 if reading the display
     * metrics fails.
     */
    public int GetPixelFromDips(float pixels) {
        try {
            float scale = getResources().getDisplayMetrics().density;
            return (int) (pixels * scale + 0.5f);
        } catch (Exception e) {
            LogUtils.logInfo(TAG, "GetPixelFromDips catch e *== " + e);
        }
        return -1;
    }

    @Override
    public void expandListener(int groupPosition) {
        faqList.expandGroup(groupPosition);
        faqList.setSelectedGroup(groupPosition);
    }
}
