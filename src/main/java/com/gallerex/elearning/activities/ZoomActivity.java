/*
 * Provides a screen for joining a Zoom meeting passed in through intent extras. onCreate reads the
 * meeting id, passcode and title from the extras, shows the title, connects the back arrow to
 * ZoomCloseListener and then calls initSdk. initSdk configures the Zoom SDK from ZoomConstants and
 * registers a ZoomInitListener that holds this activity and the SDK instance. joinMeeting builds
 * the join request from its arguments and from the name and phone stored in preferences. Because
 * it reads prefs, it can only work after onCreate has run.
 */
package com.gallerex.elearning.activities;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.Marker;
import com.gallerex.elearning.utils.PreferenceHelper;
import com.gallerex.elearning.utils.ZoomConstants;

import us.zoom.sdk.JoinMeetingOptions;
import us.zoom.sdk.JoinMeetingParams;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomSDKInitParams;
import us.zoom.sdk.ZoomSDKInitializeListener;

public class ZoomActivity extends BaseActivity implements Marker {

    private static final String TAG = ZoomActivity.class.getName();
    /**
     * Set from the "meetingId" and "meetingPasscode" extras in onCreate; each is null if its extra
     * is absent.
     */
    String meetingId,meetingPasscode;
    ImageView backArrowView;
    TextView titleView;
    private PreferenceHelper prefs;


    final void joinMeeting(Context ctx,String meetingId,String meetingPassword) {
        // When "First_name" is empty, the display name falls back to "Email_id".
        String name = prefs.getString("First_name", "");
        if(name.isEmpty())
            name = prefs.getString("Email_id", "");
        String phone = prefs.getString("Mob_no", "");
        MeetingService meetingService = ZoomSDK.getInstance().getMeetingService();
        JoinMeetingOptions opts = new JoinMeetingOptions();
        JoinMeetingParams params = new JoinMeetingParams();
        // Mask all but the first two and last two digits of the phone number
        params.displayName = phone.isEmpty()?name:name + "(" + phone.replaceAll("(?<!^.?).(?!.?$)","*") + ")";
        LogUtils.logInfo("MOBILE NUMBER IS---->",params.displayName);

        params.meetingNo = meetingId;
        params.password = meetingPassword;
        meetingService.joinMeetingWithParams(ctx, params, opts);
    }

    public void initSdk(Context context){
        ZoomSDK zoomSDK = ZoomSDK.getInstance();

        ZoomSDKInitParams params = new ZoomSDKInitParams();
        params.appKey = ZoomConstants.apiKey;
        params.appSecret = ZoomConstants.apiSecret;
        params.domain = ZoomConstants.domain;
        params.enableLog = true;

        ZoomSDKInitializeListener SDKInitializeListener = new ZoomInitListener(this,zoomSDK);

        // Initialisation reports its outcome to the ZoomInitListener rather than returning it
        // here.
        zoomSDK.initialize(context,SDKInitializeListener,params);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_zoom);
            backArrowView = findViewById(R.id.ivBackArrow);
            titleView = findViewById(R.id.tvTitle);
            prefs = new PreferenceHelper(this);

            backArrowView.setOnClickListener(new ZoomCloseListener(this));

            // If the activity starts without extras, b is null and the next line throws; the catch
            // then shows the error toast, and the SDK is never initialised.
            Bundle b = getIntent().getExtras();
            meetingId = b.getString("meetingId");
            meetingPasscode = b.getString("meetingPasscode");
            titleView.setText(b.getString("meetingTitle"));

            initSdk(this);

        }
        catch (Exception e){
            LogUtils.logError(TAG,"onCreate e *=="+e);
            Toast.makeText(this, getString(R.string.msg_error),Toast.LENGTH_SHORT).show();
        }
    }


}
