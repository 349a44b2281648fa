/*
 * Runs the phone-number OTP screen. onCreate reads the phone and CallFrom extras, requests a code
 * from SendOTPv2/ and starts the SMS Retriever so that an arriving code can fill the input. The
 * server's reply is kept in expectedOtp, and verifyOtp calls Authentication/ only when the typed
 * four digits match it. Both requests come back through onResult, routed by endpoint name; the
 * session token from Authentication/ either links the Parse installation to the user (SignUp) or
 * signs the user in (Login), with later steps in separate callback classes. Clicks share a
 * one-second guard on lastClickTime.
 */
package com.gallerex.elearning.activities;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;
import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.network.ApiClient;
import com.gallerex.elearning.network.StringResultListener;
import com.gallerex.elearning.otpread.MySMSBroadCastReceiver;
import com.gallerex.elearning.otpread.OtpCallback;
import com.gallerex.elearning.utils.DeviceUtils;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.PreferenceHelper;
import com.gallerex.elearning.utils.ProgressDialogHelper;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import com.google.gson.JsonObject;
import org.json.JSONObject;

public class OTPVerifyAct extends BaseActivity implements View.OnClickListener,StringResultListener,
GoogleApiClient.ConnectionCallbacks,OtpCallback,GoogleApiClient.OnConnectionFailedListener{

    ImageView backArrow;
    TextView titleView,otp1,otp2,otp3,otp4, otpView1,otpView2,otpView3,otpView4,resendText;
    Button proceedButton;
    EditText otpInput;
    ProgressDialogHelper progressHelper;
    PreferenceHelper prefs;
    Context context;
    /**
     * expectedOtp holds the code returned by SendOTPv2/ and stays empty until that reply arrives,
     * so verifyOtp refuses to go on before then. callFrom picks the SignUp or Login branch after
     * authentication. sessionToken is filled from the Authentication/ reply and is separate from
     * the local of the same name in requestAuthentication.
     */
    String expectedOtp = "",phone = "",callFrom = "",senderId,sessionToken = "";
    private int otpLength = 2;
    LinearLayout layoutOtp;
    RelativeLayout layoutResend;
    DeviceUtils networkHelper;
    MySMSBroadCastReceiver smsReceiver;
    GoogleApiClient googleApiClient;
    IntentFilter smsIntentFilter;
    String softConfigJson = "";
    JSONObject softConfig = null;
    /**
     * Set from the EnableCompulsoryAutoReadOTP soft-config flag in onCreate. When true, the input
     * is disabled, so only the SMS listener can fill it.
     */
    boolean autoReadOtp =false;
    String resendCounterText = "";
    /**
     * verifyOtp compares this with expectedOtp. It is not written anywhere in this class, so its
     * value comes from code outside it.
     */
    String enteredOtp =  "";
    String resendPrefix = "";
    TextView resendCounterView;

    static final String TAG = OTPVerifyAct.class.getName();

    /**
     * Time of the last accepted click in elapsedRealtime milliseconds. The starting value of 0
     * lets the first click through.
     */
    public long lastClickTime = 0;

    /**
     * Must run after setContentView and after context is set, because ProgressDialogHelper,
     * DeviceUtils and PreferenceHelper are all built from context. onCreate reads prefs right
     * after this returns.
     */
    private void initViews(){
        backArrow = findViewById(R.id.ivBackArrow);
        titleView = findViewById(R.id.tvTitle);
        proceedButton = findViewById(R.id.btn_proceed);
        proceedButton.setOnClickListener(this);
        resendText = findViewById(R.id.txt_resend);
        otp1 = findViewById(R.id.otp_1);
        otp2 = findViewById(R.id.otp_2);
        otp3 = findViewById(R.id.otp_3);
        otp4 = findViewById(R.id.otp_4);
        progressHelper = new ProgressDialogHelper();
        progressHelper.initProgress(context);
        otpView1 = findViewById(R.id.otp_view1);
        otpView2 = findViewById(R.id.otp_view2);
        otpView3 = findViewById(R.id.otp_view3);
        otpView4 = findViewById(R.id.otp_view4);
        layoutOtp = findViewById(R.id.linearLayout);
        layoutOtp.setOnClickListener(this);
        otpInput = (EditText) findViewById(R.id.edtOtp);
        Bundle extra = getIntent().getExtras();
        networkHelper = new DeviceUtils(context);
        otpInput.setCursorVisible(false);
        prefs = new PreferenceHelper(context);
        senderId = prefs.getString("key_sender_id","");
        layoutResend = findViewById(R.id.layout_resend);
        layoutResend.setEnabled(false);
        resendText.setTextColor(getResources().getColor(R.color.colorGray));
        // Resend stays disabled for 30 seconds
        java.util.Timer timer = new java.util.Timer();
        // java.util.Timer runs OtpResendTimerTask once on its own thread 30000 ms from now, with
        // this activity passed in.
        timer.schedule(new OtpResendTimerTask(this), 30000);
        titleView.setTextSize(20);
        titleView.setText(getString(R.string.lbl_otp));
        titleView.setTypeface(null, Typeface.BOLD);
        backArrow.setOnClickListener(new OtpBackClickListener(this));
        layoutResend.setOnClickListener(this);
        // resendCounterText starts as an empty string, so this branch always runs and the counter
        // view is bound but left invisible.
        if(resendCounterText != null){
            resendCounterView = findViewById(R.id.resendOtpCounter);
            resendCounterView.setVisibility(View.INVISIBLE);
            resendCounterView.setText(""+resendCounterText);
        }
        otpInput.addTextChangedListener(new OtpTextWatcher(this));
    }

    /**
     * Checks run in order. Phone and expectedOtp must both be set, otherwise a generic toast
     * appears. Then an empty entry, a length other than 4, and a mismatch each show their own
     * alert. Only an exact match calls requestAuthentication. For example, the entry 12 gets the
     * length alert, and 1234 against an expected 1234 goes on.
     */
    final void verifyOtp(){
        try {
            if(!phone.isEmpty() && !expectedOtp.isEmpty()){
                if(enteredOtp.isEmpty())
                    networkHelper.showAlert(getResources().getString(R.string.error_otp_empty));
                else if(enteredOtp.length() == 4){
                    if(enteredOtp.equals(expectedOtp))
                        requestAuthentication();
                    else
                        networkHelper.showAlert(getResources().getString(R.string.invalid_otp));
                }
                else
                    networkHelper.showAlert(getResources().getString(R.string.error_otp_six_digit));
            }
            else
                Toast.makeText(context,getString(R.string.error_something_went),Toast.LENGTH_SHORT).show();
        }
        catch (Exception e){
            if(progressHelper != null)
                progressHelper.hideProgress();
            Toast.makeText(context,getString(R.string.error_something_went),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Needs a non-empty callFrom, a non-empty phone and a working network, otherwise a toast or
     * alert is shown and nothing is sent. The reply arrives later in onResult, which hides the
     * progress dialog shown here.
     */
    private void sendOtp(){
        try {
            if(callFrom.isEmpty())
                Toast.makeText(OTPVerifyAct.this,getString(R.string.msg_error),Toast.LENGTH_LONG).show();
            else if(phone.isEmpty())
                Toast.makeText(context,getString(R.string.error_something_went),Toast.LENGTH_SHORT).show();
            else{
                if (DeviceUtils.isNetworkAvailable(context)) {
                    progressHelper.showProgress();
                    JsonObject requestData = new JsonObject();
                    requestData.addProperty("phone", phone);
                    requestData.addProperty("packageName", "NSG");
                    ApiClient req = new ApiClient(context, this);
                    // The empty third argument means no session token is sent with this call,
                    // unlike Authentication/.
                    req.request("SendOTPv2/", requestData, "");
                } else {
                    networkHelper.showAlert(getResources().getString(R.string.error_network));
                }
            }
        }
        catch (Exception e){
            if(progressHelper != null)
                progressHelper.hideProgress();
            Toast.makeText(context,getString(R.string.error_something_went),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends phone plus this device's Parse installation id to Authentication/. It passes the
     * current Parse user's session token when there is one, or an empty string otherwise.
     */
    private void requestAuthentication() {
        try {
            if (DeviceUtils.isNetworkAvailable(context)) {
                progressHelper.showProgress();
                JsonObject requestData = new JsonObject();
                requestData.addProperty("phone", phone);
                ParseInstallation installation = ParseInstallation.getCurrentInstallation();
                String installationId = installation.getInstallationId();
                requestData.addProperty("installationid",installationId);
                LogUtils.logInfo(TAG, "I/P Auth/ requestData*==" + requestData);
                ApiClient req = new ApiClient(context, this);
                // This local shadows the sessionToken field, so the field is set only later, from
                // the reply in onResult.
                String sessionToken = ParseUser.getCurrentUser() != null ? ParseUser.getCurrentUser().getSessionToken() : null;
                if(sessionToken == null)
                    sessionToken = "";
                req.request("Authentication/", requestData, sessionToken);
            } else {
                networkHelper.showAlert(getResources().getString(R.string.error_network));
            }
        }
        catch (Exception e){
            if(progressHelper != null)
                progressHelper.hideProgress();
            Toast.makeText(context,getString(R.string.error_something_went),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * ApiClient calls this for both requests, and it dispatches on the endpoint string, which must
     * match the names passed to request exactly. Any other endpoint is ignored and the progress
     * dialog is left as it is.
     */
    @Override
    public void onResult(String endPoint, String DataValue) {
        ProgressDialogHelper progressDialogHelper = null;
        String message = "";
        if(endPoint.equals("SendOTPv2/")) {
            try {
                // Only whether a response exists is logged; the body is masked as ***.
                LogUtils.logInfo(TAG, "O/P SendOTP/  response *==" + (DataValue == null ? null : "***"));
                progressHelper.hideProgress();
                if(DataValue != null && !DataValue.isEmpty()){
                    JSONObject result = new JSONObject(DataValue);
                    // String.valueOf turns whatever type result holds, number or string, into text
                    // so verifyOtp can compare it with the typed string. For example, a numeric
                    // 4821 becomes "4821".
                    String otpString = String.valueOf(result.get("result"));
                    expectedOtp = otpString;
                }
                else{
                    Toast.makeText(context,getString(R.string.error_something_went),Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                LogUtils.logError(TAG, "O/P SendOTP/  e *==" + e);
                progressDialogHelper = progressHelper;
                message = getString(R.string.error_something_went);
                if (progressDialogHelper != null) {
                    progressDialogHelper.hideProgress();
                }
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        } else if (endPoint.equals("Authentication/")){
            try{
                LogUtils.logInfo(TAG, "O/P Auth/ response *==" + (DataValue == null ? null : "***"));
                progressHelper.hideProgress();
                if(DataValue != null && !DataValue.isEmpty()){
                    JSONObject json = new JSONObject(DataValue);
                    // Expects result to be a non-empty array whose first object carries
                    // sessionToken and objectId. A missing key or an empty array throws
                    // JSONException and lands in the catch below.
                    JSONObject resultMap = json.getJSONArray("result").getJSONObject(0);
                    sessionToken = resultMap.getString("sessionToken");
                    String objectId = resultMap.getString("objectId");
                    LogUtils.logInfo(TAG, "sessionToken  *==" + (sessionToken == null ? null : "***"));
                    LogUtils.logInfo(TAG, "UserId  *==" + objectId);
                    if(!sessionToken.isEmpty()){
                        // SignUp and Login each return early after starting their own background
                        // work. So the shared toast at the end fires only for an empty token or an
                        // unknown callFrom.
                        if(callFrom.equals("SignUp")){
                            ParseInstallation installation = ParseInstallation.getCurrentInstallation();
                            LogUtils.logInfo(TAG, "Installation ObjectId*==" + installation.getObjectId());
                            LogUtils.logInfo(TAG, "InstallationId*==" + installation.getInstallationId());
                            // Points the installation's UserId at the user through an object built
                            // from objectId without fetching it. OtpInstallationSaveCallback
                            // handles the outcome of the save.
                            installation.put("UserId",ParseObject.createWithoutData(ParseUser.class,objectId));
                            // Progress was hidden above and is shown again for the background
                            // save.
                            progressHelper.showProgress();
                            installation.saveInBackground(new OtpInstallationSaveCallback(this));
                            return;
                        }
                        else if(callFrom.equals("Login")){
                            ParseUser parseUser = new ParseUser();
                            progressHelper.showProgress();
                            // becomeInBackground takes the token from the reply for the current
                            // Parse user. objectId is passed on to OtpLoginCallback.
                            ParseUser.becomeInBackground(sessionToken, new OtpLoginCallback(this, objectId));
                            return;
                        }
                        else
                            message = getString(R.string.msg_error);
                    }
                    else
                        message = getString(R.string.msg_error);
                }
                else {
                    Toast.makeText(context,getString(R.string.error_something_went),Toast.LENGTH_SHORT).show();
                    // An empty body returns here, so only the generic toast is shown and not the
                    // shared one below.
                    return;
                }
                Toast.makeText(OTPVerifyAct.this,message,Toast.LENGTH_LONG).show();
            }
            catch(Exception e){
                LogUtils.logError(TAG, "O/P Auth/  e *==" + e);
                progressDialogHelper = progressHelper;
                message = getString(R.string.error_something_went);
                if (progressDialogHelper != null) {
                    progressDialogHelper.hideProgress();
                }
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onOtpTimeout() {
        LogUtils.logInfo(TAG, "Time out, please resend *==");
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * What this does depends on autoReadOtp. When it is set, the input is disabled and any open
     * keyboard is hidden. Otherwise the input is enabled and focused, and KeyboardShowRunnable is
     * posted to run 200 ms later on the calling thread's looper.
     */
    public void hideSoftKeyboard() {
        try{
            InputMethodManager imm = null;
            // With compulsory auto-read the OTP field is locked and filled from the SMS
            if (autoReadOtp) {
                otpInput.setEnabled(false);
                // getCurrentFocus returns null when no view has focus, and then there is no window
                // token to hide the keyboard from.
                if ((View) getCurrentFocus() != null) {
                    imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(((View) getCurrentFocus()).getWindowToken(), 0);
                }
            }
            else {
                otpInput.setEnabled(true);
                otpInput.requestFocus();
                new Handler().postDelayed(new KeyboardShowRunnable(this), 200);
            }
        }
        catch(Exception e){
            LogUtils.logError(TAG, "hideSoftKeyboard e " + "*==" + e);
            Toast.makeText(context,getString(R.string.error_something_went),Toast.LENGTH_SHORT).show();;
        }
    }

    /**
     * Asks Play services to start the SMS Retriever, which waits a limited time for a matching SMS
     * and broadcasts SMS_RETRIEVED_ACTION to the receiver registered in onCreate. Success and
     * failure of the start go to separate listener objects.
     */
    public void startSmsListener(){
        try{
            SmsRetrieverClient mClient = SmsRetriever.getClient(this);
            Task<Void> mTask = mClient.startSmsRetriever();
            mTask.addOnSuccessListener(new SmsRetrieverStartListener(this));
            mTask.addOnFailureListener(new OtpFailureCallback(this));
        }
        catch (Exception e){
            LogUtils.logError(TAG, "smsListener e *==" + e);
            Toast.makeText(context,getString(R.string.msg_error),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {
        // A click within 1000 ms of the last accepted one is dropped before dispatch, so a quick
        // double tap cannot send two OTP requests or two verifications. The timestamp is updated
        // only for accepted clicks.
        if(SystemClock.elapsedRealtime() - lastClickTime < 1000){
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        switch (view.getId()){
            case R.id.layout_resend:{
                if (DeviceUtils.isNetworkAvailable(context)) {
                    // Resend is disabled and grayed at once, and OtpResendTimerTask2 is scheduled
                    // 30000 ms later, the same delay set in initViews.
                    layoutResend.setEnabled(false);
                    resendText.setTextColor(getResources().getColor(R.color.colorGray));
                    java.util.Timer timer = new java.util.Timer();
                    timer.schedule(new OtpResendTimerTask2(this), 30000);
                    if (!phone.isEmpty())
                        sendOtp();
                }
                else
                    networkHelper.showAlert(getResources().getString(R.string.error_network));
                break;
            }
            case R.id.linearLayout: {
                try{
                    hideSoftKeyboard();
                }
                catch(Exception e){
                    networkHelper.showAlert(getResources().getString(R.string.error_something_went));
                }
                break;
            }
            case R.id.btn_proceed: {
                verifyOtp();
                break;
            }
        }
    }

    /**
     * Order matters. setContentView and context come first because initViews binds views and
     * builds helpers from context. prefs is read only after initViews creates it. The receiver is
     * registered before startSmsListener so that a retrieved SMS has a listener.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try{
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_otpverify);
            context = this;
            Bundle extra = getIntent().getExtras();
            // With no extras or no phone key, the activity shows an error and returns early. The
            // screen stays open, but views, helpers and the SMS receiver are never set up.
            if(extra == null) {
                Toast.makeText(this,getString(R.string.msg_error),Toast.LENGTH_SHORT).show();
                return;
            }
            else {
                if(!extra.containsKey("phone")) {
                    Toast.makeText(this,getString(R.string.msg_error),Toast.LENGTH_SHORT).show();
                    return;
                }
                else {
                    phone = extra.getString("phone","");
                    // CallFrom defaults to empty, and sendOtp then refuses to send.
                    callFrom = extra.getString("CallFrom","");
                }
            }
            initViews();
            softConfigJson = prefs.getString("SoftConfigSavedData","");
            LogUtils.logInfo(TAG, "softConfigData =*==" + softConfigJson);
            if(softConfigJson != null && !softConfigJson.isEmpty()){
                softConfig = new JSONObject(softConfigJson);
                // The flag is read only when it is present and not JSON null; otherwise
                // autoReadOtp stays false and the user types the code.
                if(softConfig != null && softConfig.has("EnableCompulsoryAutoReadOTP") && !softConfig.isNull("EnableCompulsoryAutoReadOTP")) {
                    autoReadOtp = softConfig.getBoolean("EnableCompulsoryAutoReadOTP");
                }
            }
            // Runs after the flag is loaded, so the input's locked or editable state matches the
            // config.
            hideSoftKeyboard();
            sendOtp();
            smsReceiver = new MySMSBroadCastReceiver();
            GoogleApiClient.Builder builder = new GoogleApiClient.Builder(OTPVerifyAct.this);
            builder.addConnectionCallbacks(this);
            // enableAutoManage ties the client's connect and disconnect to this activity's
            // lifecycle and sends connection failures to onConnectionFailed.
            builder.enableAutoManage(this,this);
            builder.addApi(Auth.CREDENTIALS_API);
            googleApiClient = builder.build();
            smsReceiver.setOtpListener(OTPVerifyAct.this);
            smsIntentFilter = new IntentFilter();
            smsIntentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
            // Registered on the application context, so onDestroy unregisters it from that same
            // context.
            getApplicationContext().registerReceiver(smsReceiver, smsIntentFilter);
            startSmsListener();
        }
        catch (Exception e){
            LogUtils.logError(TAG, "onCreate e *==" + e);
            Toast.makeText(this,getString(R.string.msg_error),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            // smsReceiver is still null when onCreate returned early, and in that case nothing was
            // registered.
            if(smsReceiver != null){
                getApplicationContext().unregisterReceiver(smsReceiver);
            }
        }
        catch (Exception e){
            LogUtils.logError(TAG, "onDestroy e *==" + e);
            Toast.makeText(context,getString(R.string.msg_error),Toast.LENGTH_SHORT).show();;
        }
    }

    @Override
    public void onOtpReceived(String otp) {
        try {
            LogUtils.logInfo(TAG, "Otp Received  *==" + (otp == null ? null : "***"));
            // Setting the text fires the TextWatcher added in initViews just as typing would, so
            // an auto-read code follows the same path as manual entry.
            otpInput.setText(otp);
        } catch (Exception e) {
            LogUtils.logError(TAG, "onOtpReceived e *==" + e);
            Toast.makeText(context,getString(R.string.msg_error),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up the first elearning_Customer row whose UserId points at userId and whose AppId
     * points at a fixed elearning_BuildConfig object. The result goes to CustomerInfoCallback
     * together with userId.
     */
    public void fetchCustomerInfo(String userId){
        try {
            if (DeviceUtils.isNetworkAvailable(context)) {
                progressHelper.showProgress();
                ParseQuery query = ParseQuery.getQuery("elearning_Customer");
                query.whereEqualTo("UserId", ParseObject.createWithoutData(ParseUser.class, userId));
                query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                LogUtils.logInfo(TAG, "I/P getCustomerInfo userId *==" + userId + ", appId=YOUR_APP_OBJECT_ID");
                query.getFirstInBackground(new CustomerInfoCallback(this, userId));
            }
            else
                networkHelper.showAlert(getResources().getString(R.string.error_network));
        }
        catch (Exception e){
            progressHelper.hideProgress();
            LogUtils.logError(TAG, "getCustomerInfo e *==" + e);
            Toast.makeText(context,getString(R.string.msg_error),Toast.LENGTH_SHORT).show();
        }
    }

}
