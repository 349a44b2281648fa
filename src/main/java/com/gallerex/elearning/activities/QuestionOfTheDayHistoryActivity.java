/*
 * Screen that hosts the question-of-the-day history fragment under a back arrow and a fixed title.
 * onCreate binds the views, creates the helpers, sets its own context field and then calls
 * showHistoryFragment, which replaces fragContainer. Errors in either step are logged and shown as
 * a toast.
 */
package com.gallerex.elearning.activities;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.fragments.QuestionOfDayHistoryFragment;
import com.gallerex.elearning.utils.DeviceUtils;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.ProgressDialogHelper;

import java.util.Objects;

public class QuestionOfTheDayHistoryActivity extends BaseActivity {

    private static final String TAG = QuestionOfTheDayHistoryActivity.class.getCanonicalName();
    /**
     * This field hides any context the base class may have, and it is set in onCreate before
     * showHistoryFragment, whose error toast uses it.
     */
    Context context;
    DeviceUtils prefsHelper;
    ProgressDialogHelper progressHelper;
    ImageView backButton;
    TextView titleText, aboutText;

    public void showHistoryFragment() {
        try {
            QuestionOfDayHistoryFragment fragment = new QuestionOfDayHistoryFragment();

            // replace drops any fragment already in fragContainer, so calling this again leaves
            // only one history fragment.
            FragmentTransaction transaction = Objects.requireNonNull(this).getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragContainer, fragment);
            transaction.commit();
        } catch (Exception e) {
            LogUtils.logError(TAG, "setFragment e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_question_of_the_day_history);
            backButton=(ImageView)findViewById(R.id.ivBackArrow);
            titleText=(TextView)findViewById(R.id.tvTitle);
            aboutText=(TextView)findViewById(R.id.tvAbout);
            progressHelper = new ProgressDialogHelper();
            progressHelper.initProgress(this);
            context = this;
            prefsHelper = new DeviceUtils(this);
            titleText.setText(getString(R.string.lbl_question_of_the_day));
            backButton.setOnClickListener(new HistoryBackListener(this));
            showHistoryFragment();
        } catch (Exception e) {
            // The toast uses this rather than the context field, because the exception may occur
            // before that field is assigned.
            LogUtils.logError(TAG, "onCreate e *==" + e);
            Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }

    }


}
