/*
 * Fragment that binds a course's overview layout and reads the course id and purchase state from
 * its arguments and the payment settings from saved preferences. It then fetches the course and
 * its content counts from Parse in background callbacks. Buying writes an in-progress subscription
 * row; on the online path, checkout opens from StartSubscriptionCallback. The checkout result
 * looks the subscription up again by subscriptionId to record success or failure. A successful
 * payment then subscribes the device to a push topic and fetches the customer record to mark it
 * paid. Every network step checks connectivity first and reports failures with a toast.
 */
package com.gallerex.elearning.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.DeviceUtils;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.Marker;
import com.gallerex.elearning.utils.PreferenceHelper;
import com.google.firebase.messaging.FirebaseMessaging;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.razorpay.PaymentData;

import org.json.JSONObject;

import java.util.Calendar;
import java.util.Date;

/**
 * Overview tab of a course: its details, the counts of its videos, subjects, material and tests,
 * and buying it online (checkout) or offline (a request the institute confirms).
 */
public class CourseOverviewFrag extends Fragment implements Marker {
    static final String LOG_TAG = "com.gallerex.elearning.fragments.CourseOverviewFrag";
    /**
     * Same string as LOG_TAG; both names are used for logging.
     */
    static final String TAG = LOG_TAG;
    Context context;
    Activity activity;
    PreferenceHelper prefs;
    /**
     * progressDialog is set to the same instance as progress, so showing either one shows the same
     * dialog.
     */
    ProgressDialog progress, progressDialog;
    TextView toolbarTitleView, courseTitleView, descriptionView, subtitleView, mrpView, priceView, actionTextView, handlingView;
    TextView videoCountView, subjectsCountView, downloadCountView, testCountView, txtSubscriptionName, txtSubscriptionDesc;
    ImageView bannerView, logoView;
    View buyButton, mrpBadgeView;
    int mrp, duration, price, priceInPaise;
    String unit = "";
    /**
     * handlingPercent comes from the saved config. handlingCharges is added to the price only for
     * online payment.
     */
    double handlingPercent, handlingCharges;
    String courseId = "";
    boolean purchased;
    String paymentStatus = "", purchaseMode = "";
    /**
     * All false unless the saved config sets them; handlingEnabled follows from a positive
     * handling percent.
     */
    boolean onlineEnabled, offlineEnabled, handlingEnabled;
    JSONObject paymentInfo;
    RadioButton onlinePayRadio, offlinePayRadio;
    TextView handlingChargesView, messageView, contactNoView;
    EditText remarkView;
    String paymentMode = "Online";
    /**
     * Id of the subscription that the payment results update; onPaymentSuccess and onPaymentError
     * look it up by this id, not through subscriptionObject.
     */
    String subscriptionId = "";
    /**
     * The subscription saved by the latest purchase attempt, replaced on each attempt.
     */
    ParseObject subscriptionObject;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_course_overview, container, false);
        // Everything after inflation sits in one try. A missing view, missing arguments or bad
        // saved JSON is logged and toasted, and the inflated view is still returned, partly bound.
        try {
            bannerView = view.findViewById(R.id.ivCourseBannerImg);
            logoView = view.findViewById(R.id.ivCourseLog);
            courseTitleView = view.findViewById(R.id.tvCourseTitle);
            toolbarTitleView = view.findViewById(R.id.tvCourseName);
            subtitleView = view.findViewById(R.id.tvSubTilte);
            descriptionView = view.findViewById(R.id.tvDesc);
            mrpBadgeView = view.findViewById(R.id.llMrp);
            mrpView = view.findViewById(R.id.tvMrp);
            priceView = view.findViewById(R.id.tvPrice);
            buyButton = view.findViewById(R.id.llBuyNow);
            actionTextView = view.findViewById(R.id.tvBuy);
            handlingView = view.findViewById(R.id.tvINetHandFeeMainScreen);
            videoCountView = view.findViewById(R.id.tvVideoCount);
            subjectsCountView = view.findViewById(R.id.tvSubjectsCount);
            downloadCountView = view.findViewById(R.id.tvDowloadCount);
            testCountView = view.findViewById(R.id.tvTestCount);
            // the checkout is named and described after the course
            txtSubscriptionName = courseTitleView;
            txtSubscriptionDesc = descriptionView;
            // Each content tile gets its own listener class, and each holds this fragment.
            view.findViewById(R.id.llVideos).setOnClickListener(new ShowCourseDetailsClickListener(this));
            view.findViewById(R.id.llSubjects).setOnClickListener(new CourseOverviewClickListener(this));
            view.findViewById(R.id.llDownloads).setOnClickListener(new CourseTab2ClickListener(this));
            view.findViewById(R.id.llTests).setOnClickListener(new CourseTab3ClickListener(this));

            context = getContext();
            activity = getActivity();
            prefs = new PreferenceHelper(context);
            // Created here but shown only when a network call starts.
            progress = new ProgressDialog(context);
            progress.setMessage(getString(R.string.msg_loading));
            progressDialog = progress;

            Bundle args = getArguments();
            // getArguments must be non-null; a null bundle throws here and falls into the catch.
            courseId = args.getString("courseId");
            // A missing flag reads as false, and the two strings default to empty.
            purchased = args.getBoolean("isCoursePurchasedTemp");
            paymentStatus = args.getString("txnStatus", "");
            purchaseMode = args.getString("coursePurchasedType", "");

            // the payment settings the start screen saved from the institute's soft config
            String softConfigData = prefs.getString("SoftConfigSavedData", "");
            // With no saved config, every payment flag stays false and the handling percent stays
            // 0.
            if (!softConfigData.isEmpty()) {
                paymentInfo = new JSONObject(softConfigData);
                onlineEnabled = paymentInfo.optBoolean("OnlinePaymentEnable");
                offlineEnabled = paymentInfo.optBoolean("OfflinePaymentEnable");
                // optDouble and optBoolean give 0 and false for absent keys, so a partial config
                // is accepted.
                handlingPercent = paymentInfo.optDouble("InternetHandlingFees", 0);
                handlingEnabled = handlingPercent > 0;
            }
            // Loading starts last, after every view and setting it may use is in place.
            loadCourse();
        } catch (Exception e) {
            LogUtils.logError(TAG, "onCreateView e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    /**
     * Base query shared by the four counts: rows of the given class that point to the fixed AppId
     * object and to this course. Each caller supplies only its class name and callback.
     */
    private ParseQuery<ParseObject> courseQuery(String className) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery(className);
        query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
        query.whereEqualTo("CoursePtr", ParseObject.createWithoutData("elearning_Course", courseId));
        return query;
    }

    /**
     * Fetches the course into CourseDetailsCallback, then starts the count chain with the videos.
     */
    private void loadCourse() {
        if (DeviceUtils.isNetworkAvailable(context)) {
            LogUtils.logInfo(LOG_TAG, "I/P getCourses courseId=*==" + courseId);
            // Both requests start together, so the course details and the video count can arrive
            // in either order.
            ParseQuery.getQuery("elearning_Course").getInBackground(courseId, new CourseDetailsCallback(this));
            courseQuery("elearning_Videos").countInBackground(new VideoCountCallback(this));
        } else {
            // When offline, nothing is fetched and the screen keeps its layout defaults.
            Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Package-private, so it can be reached from the callback classes in this package; the next
     * two follow the same query shape with a different class.
     */
    void loadSubjectsCount() {
        courseQuery("elearning_Subjects").countInBackground(new SubjectsCountCallback(this));
    }

    void loadDownloadCount() {
        courseQuery("elearning_CourseMaterial").countInBackground(new DownloadCountCallback(this));
    }

    void loadTestCount() {
        courseQuery("test_TestInfo").countInBackground(new TestCountCallback(this));
    }

    /**
     * A new subscription row of the signed-in customer for this course, from today for the
     * course's duration.
     */
    private ParseObject newSubscription(String mode, double amount) {
        Calendar end = Calendar.getInstance();
        // The unit is matched by prefix after lower-casing, so 'Day', 'days' and 'Years' all
        // match; any other unit counts as months.
        String u = unit.toLowerCase();
        // For example, unit 'Months' with duration 3 adds three months to today. Unit 'Days' with
        // duration 30 adds thirty days, and Calendar rolls over into the next month as needed.
        end.add(u.startsWith("day") ? Calendar.DAY_OF_MONTH : u.startsWith("year") ? Calendar.YEAR : Calendar.MONTH, duration);
        ParseObject subscription = new ParseObject("elearning_Subscriptions");
        subscription.put("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
        subscription.put("CustomerPtr", ParseObject.createWithoutData("elearning_Customer", prefs.getString("CustomerId", "")));
        subscription.put("CoursePtr", ParseObject.createWithoutData("elearning_Course", courseId));
        // Stored as a double, so online amounts keep the fraction of the handling charge.
        subscription.put("Price", amount);
        subscription.put("PaymentMode", mode);
        // Every new row starts in progress, whatever the mode.
        subscription.put("TxnStatus", getString(R.string.str_inprogress));
        subscription.put("TxnDate", new Date());
        // The start and transaction dates are both the moment of the call; EndDate comes from the
        // calendar above.
        subscription.put("StartDate", new Date());
        subscription.put("EndDate", end.getTime());
        return subscription;
    }

    /**
     * Saves an in-progress online subscription; StartSubscriptionCallback then opens the checkout
     * for the price and the internet handling charge.
     */
    void startOnlinePayment() {
        try {
            if (DeviceUtils.isNetworkAvailable(context)) {
                // int plus double gives a double; for example, price 500 with handlingCharges 12.5
                // gives 512.5.
                double amount = price + handlingCharges;
                subscriptionObject = newSubscription("Online", amount);
                LogUtils.logInfo(TAG, "I/P startSubscription amount*==" + amount);
                progressDialog.show();
                // No order id: orders are made with the payment service's secret key, which only
                // a server may hold, and the backend has no such call.
                subscriptionObject.saveInBackground(new StartSubscriptionCallback(this, amount, ""));
            } else {
                Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "startOnlinePayment e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves an in-progress offline subscription with the remark; the institute confirms it.
     */
    void addOfflineSubscription() {
        try {
            if (DeviceUtils.isNetworkAvailable(context)) {
                // Offline requests carry the bare price with no handling charge.
                subscriptionObject = newSubscription("Offline", price);
                // remarkView must already be bound by the screen that collects the remark. If it
                // is null, the NullPointerException is caught and shown as the generic error.
                subscriptionObject.put("Remark", remarkView.getText().toString().trim());
                progress.show();
                subscriptionObject.saveInBackground(new OfflineSubscriptionCallback(this));
            } else {
                Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "addOfflineSubscription e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checkout result for a completed payment. It reloads the subscription by subscriptionId and
     * hands the callback the success status with the order id, payment id and signature from the
     * checkout.
     */
    public void onPaymentSuccess(String paymentId, PaymentData paymentData) {
        LogUtils.logInfo(TAG, "onPaymentSuccess paymentId*==" + paymentId);
        progress.show();
        ParseQuery.getQuery("elearning_Subscriptions").getInBackground(subscriptionId,
                new SubscriptionStatusCallback(this, getString(R.string.str_success), paymentData.getOrderId(), paymentId, paymentData.getSignature()));
    }

    /**
     * Shows the checkout's description, then reloads the subscription to record the failed status
     * with empty payment fields.
     */
    public void onPaymentError(int code, String description, PaymentData paymentData) {
        LogUtils.logInfo(TAG, "onPaymentError code*==" + code + ", description=" + description);
        Toast.makeText(context, description, Toast.LENGTH_SHORT).show();
        progress.show();
        ParseQuery.getQuery("elearning_Subscriptions").getInBackground(subscriptionId,
                new SubscriptionStatusCallback(this, getString(R.string.str_failed), "", "", ""));
    }

    /**
     * A paid customer gets the paid customers' push topic.
     */
    void onSubscriptionSuccess() {
        // Fixed topic name, also passed on so the callback knows which topic it joined.
        String topic = "NSG_Paid";
        progressDialog.show();
        // The course title is read from the view at this moment, so it is whatever text the view
        // holds then.
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
                .addOnCompleteListener(new TopicSubscribeCallback(this, courseId, courseTitleView.getText().toString(), topic));
    }

    /**
     * Marks the customer as paid; PaidStatusSaveCallback then closes the course.
     */
    void showSubscriptionSuccess(String status, String courseId, String courseName, String topic) {
        // The four parameters are only logged here, and the courseId parameter shadows the field
        // of the same name.
        LogUtils.logInfo(TAG, "I/P setCustomerAsPaid status*==" + status + ", courseName=" + courseName + ", topic=" + topic);
        progress.show();
        // The customer is fetched by the stored CustomerId, for PaidStatusFetchCallback to update.
        ParseQuery.getQuery("elearning_Customer").getInBackground(prefs.getString("CustomerId", ""), new PaidStatusFetchCallback(this));
    }
}
