/*
 * Lets a signed-in user send a subject and a question to the Parse backend. onCreate binds the two
 * inputs, the send button and the header, and prepares a progress dialog and the preferences
 * helper. submitQuery is public, takes a View, and is not registered as a listener anywhere in
 * this class. It checks the inputs, builds an elearning_AskQueries object and saves it in the
 * background. SubmitQueryCallback handles the outcome.
 */
package com.gallerex.elearning.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.DeviceUtils;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.PreferenceHelper;
import com.gallerex.elearning.utils.ProgressDialogHelper;
import com.parse.ParseObject;

/**
 * This activity is used to post user queries
 */
public class AskQueryAct extends BaseActivity {
    static final String TAG = AskQueryAct.class.getName();
    ImageView backArrow;
    TextView titleView;
    EditText subjectInput, queryInput;
    Button sendButton;
    DeviceUtils networkUtils;
    Context context;
    ProgressDialogHelper progressHelper;
    /**
     * Holds the stored CustomerId that submitQuery attaches to each query.
     */
    private PreferenceHelper prefsHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_ask_query);
            backArrow = findViewById(R.id.ivBackArrow);
            titleView = findViewById(R.id.tvTitle);
            subjectInput = findViewById(R.id.edtSubject);
            queryInput = findViewById(R.id.edtQuery);
            sendButton = findViewById(R.id.btnSendQuery);
            progressHelper = new ProgressDialogHelper();
            progressHelper.initProgress(this);
            context = AskQueryAct.this;
            networkUtils = new DeviceUtils(this);
            prefsHelper = new PreferenceHelper(context);
            titleView.setText(getString(R.string.navigation_ask_query));
            backArrow.setOnClickListener(view -> finish());
        } catch (Exception e) {
            LogUtils.logError(TAG, "onCreate e *==" + e);
            Toast.makeText(AskQueryAct.this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();

        }
    }

    public void submitQuery(View view) {
        try {
            String subject, message;
            // Both fields are trimmed, so input that is only whitespace counts as empty. The
            // subject is checked first, so when both are blank only the subject prompt appears.
            subject = subjectInput.getText().toString().trim();
            message = queryInput.getText().toString().trim();
            if (subject.isEmpty()) {
                Toast.makeText(AskQueryAct.this, getString(R.string.msg_enter_sub), Toast.LENGTH_SHORT).show();
            } else if (message.isEmpty()) {
                Toast.makeText(AskQueryAct.this, getString(R.string.msg_enter_query), Toast.LENGTH_SHORT).show();
            } else {
                // The network is checked only after the inputs pass, so empty input gets its field
                // prompt even when offline.
                if (DeviceUtils.isNetworkAvailable(context)) {
                    // The saved row carries four fields: the AppId pointer, a customer pointer
                    // built from the stored CustomerId, and the trimmed Query and Subject texts.
                    ParseObject object = new ParseObject("elearning_AskQueries");
                    object.put("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                    object.put("CustomerPtr", ParseObject.createWithoutData("elearning_Customer", prefsHelper.getString("CustomerId", "")));
                    object.put("Query", message);
                    object.put("Subject", subject);
                    LogUtils.logInfo(TAG, "I/P submitQuery =*==");
                    // Progress is shown only once the object is fully built, right before the
                    // save. SubmitQueryCallback gets this activity to act on the result.
                    progressHelper.showProgress();
                    object.saveInBackground(new SubmitQueryCallback(this));
                } else {
                    Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "submitQuery e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
