/*
 * Lists session videos stored as Parse objects and binds each one's logo, name, start time,
 * description and paid or free icon to an item_vsession card with a SessionClickListener. The
 * adapter also carries the steps that follow a tap. checkCoursePurchased shows the shared progress
 * dialog and queries elearning_Subscriptions in the background, passing the result to
 * PurchaseCheckCallback3. playVideo starts the player activity that matches the video's Type. Zoom
 * sessions go through initZoom, which initializes the Zoom SDK and hands the meeting number and
 * password to ZoomInitListener. showPurchaseDialog and showMessage reuse one popup layout, one for
 * the purchase prompt and one for plain notices.
 */
package com.gallerex.elearning.adapters;

import android.app.Dialog;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.activities.InteractiveVideoPlayAct;
import com.gallerex.elearning.activities.LiveSessionsVListAct;
import com.gallerex.elearning.activities.LiveVideoPlayAct;
import com.gallerex.elearning.utils.DeviceUtils;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.Marker;
import com.gallerex.elearning.utils.PreferenceHelper;
import com.gallerex.elearning.utils.ProgressDialogHelper;
import com.gallerex.elearning.utils.ZoomConstants;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import us.zoom.sdk.JoinMeetingOptions;
import us.zoom.sdk.JoinMeetingParams;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomSDKInitParams;

public class LiveSessionsListAdapter extends RecyclerView.Adapter<LiveSessionsListAdapter.LiveSessionViewHolder> implements Marker {
    public long lastClickTime = 0;
    Context context;
    List<ParseObject> videos;
    private PreferenceHelper prefs;
    ProgressDialogHelper loadingDialog;
    static final String logTag = "com.gallerex.elearning.a.ea";
    LiveSessionsVListAct activity;
    SimpleDateFormat dateFormat;
    boolean paidOnly;

    public LiveSessionsListAdapter(List<ParseObject> moviesList, Context context, boolean paidOnly,
                                   LiveSessionsVListAct activity) {
        this.context = context;
        this.activity = activity;
        this.videos = moviesList;
        this.paidOnly = paidOnly;
        prefs = new PreferenceHelper(context);
        loadingDialog = new ProgressDialogHelper();
        // The progress dialog is prepared once here against the adapter's context and reused by
        // each purchase check.
        loadingDialog.initProgress(context);
        // Start times show as 12-hour time with an AM/PM marker, then the short weekday, the day
        // and the short month name, with no year.
        dateFormat = new SimpleDateFormat("hh:mm aaa, EEE, dd MMM");
    }

    class LiveSessionViewHolder extends RecyclerView.ViewHolder {
        TextView nameText, durationText, descText;
        ImageView logoImage, paidIcon;
        CardView card;

        public LiveSessionViewHolder(View view) {
            super(view);
            // A failed cast is logged rather than thrown, which leaves that field and any later
            // ones null.
            try {
                card = (CardView) view.findViewById(R.id.cvVideo);
                logoImage = (ImageView) view.findViewById(R.id.ivVideoLogo);
                nameText = (TextView) view.findViewById(R.id.tvVideoName);
                durationText = (TextView) view.findViewById(R.id.tvDuration);
                descText = (TextView) view.findViewById(R.id.tvVideoDesc);
                paidIcon = (ImageView) view.findViewById(R.id.ivVideoPaidType);
            } catch (Exception e) {
                LogUtils.logError(logTag, " MyViewHolder e*== " + e);
            }
        }
    }

    final void showPurchaseDialog(ParseObject course) {
        try {
            // Full-width popup built from popup_purchase_course; taps outside it do not close it.
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.popup_purchase_course);
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            Button btnView;
            btnView = (Button) dialog.findViewById(R.id.btnViewCourse);
            // ViewCourseClickListener2 receives this adapter, the open dialog and the course that
            // still has to be bought.
            btnView.setOnClickListener(new ViewCourseClickListener2(this, dialog, course));
        } catch (Exception e) {
            LogUtils.logError(logTag, " popUpPurchaseCourse catch e *== " + e);
            Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    final void joinZoomMeeting(Context context, String meetingNo, String meetingPwd) {

        // The display name falls back from First_name to Email_id.
        String userName = prefs.getString("First_name", "");
        if (userName.isEmpty())
            userName = prefs.getString("Email_id", "");
        String userMobNo = prefs.getString("Mob_no", "");
        MeetingService meetingService = ZoomSDK.getInstance().getMeetingService();
        JoinMeetingOptions opts = new JoinMeetingOptions();
        JoinMeetingParams params = new JoinMeetingParams();
        // Show the name with the mobile number masked except its first and last two digits
        if (!userMobNo.isEmpty()) {
            // The lookbehind spares the first two characters and the lookahead spares the last
            // two. So 9876543210 gives name(98******10), and numbers of four or fewer characters
            // stay unchanged.
            userName += "(" + userMobNo.replaceAll("(?<!^.?).(?!.?$)", "*") + ")";
        }
        params.displayName = userName;
        LogUtils.logInfo("MOBILE NUMBER IS---->", params.displayName);

        params.meetingNo = meetingNo;
        params.password = meetingPwd;
        // Joins with default JoinMeetingOptions, using the meeting number and password exactly as
        // they were passed in.
        meetingService.joinMeetingWithParams(context, params, opts);
    }

    final void showMessage(String message) {
        try {
            final Dialog dialog = new Dialog(context);
            // Reuses the purchase popup layout for a plain notice. The title is replaced with the
            // message, the button is relabeled OK, and DismissDialogClickListener2 is given the
            // dialog.
            dialog.setContentView(R.layout.popup_purchase_course);
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            TextView tvTitle;
            Button btnView;
            tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
            btnView = (Button) dialog.findViewById(R.id.btnViewCourse);

            tvTitle.setText(message);
            btnView.setText(context.getString(R.string.lbl_ok));
            btnView.setOnClickListener(new DismissDialogClickListener2(this, dialog));
        } catch (Exception e) {
            LogUtils.logError(logTag, " popUpPurchaseCourse catch e *== " + e);
            Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills the SDK init parameters from ZoomConstants with logging enabled. The meeting number
     * and password travel with this adapter into ZoomInitListener, which the SDK calls once
     * initialization has finished.
     */
    public void initZoom(Context context, String meetingNo, String meetingPwd) {

        ZoomSDK zoomSDK = ZoomSDK.getInstance();
        ZoomSDKInitParams initParams = new ZoomSDKInitParams();
        initParams.appKey = ZoomConstants.apiKey;
        initParams.appSecret = ZoomConstants.apiSecret;
        initParams.domain = ZoomConstants.domain;
        initParams.enableLog = true;
        zoomSDK.initialize(context,
                new ZoomInitListener(this, zoomSDK, context, meetingNo, meetingPwd),
                initParams);
    }

    @Override
    public LiveSessionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_vsession, parent, false);

        return new LiveSessionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(LiveSessionViewHolder holder, int position) {
        try {
            ParseObject video = videos.get(position);
            LogUtils.logInfo(logTag, " videoObj ulr *== " + video.getString("VideoLogo"));
            String logo = video.getString("VideoLogo");
            // Picasso rejects an empty path but treats null as no image, so a null or empty
            // VideoLogo becomes null and only the ph_live_sessions placeholder is shown.
            RequestCreator req = Picasso.with(context).load(logo == null || logo.isEmpty() ? null : logo);
            req.placeholder(R.drawable.ph_live_sessions);
            req.into(holder.logoImage);

            holder.nameText.setText(video.getString("VideoName"));
            // The start time is written only when the field is present and its data has been
            // fetched; has() alone does not mean the value is loaded.
            if (video.has("StartDateTime") && video.isDataAvailable("StartDateTime")) {
                Date sTime = video.getDate("StartDateTime");
                holder.durationText.setText(dateFormat.format(sTime));
            }

            holder.descText.setText(video.getString("VideoDesc"));

            String videoPaidType = video.getString("VideoPaidType");
            LogUtils.logInfo(logTag, " videoPaidType*== " + videoPaidType);
            // Compared with the localized lbl_paid string; any other value shows the free icon. A
            // null type also shows the free icon, and the card still gets this row's listener.
            if (context.getString(R.string.lbl_paid).equals(videoPaidType)) {
                holder.paidIcon.setBackgroundResource(R.drawable.ic_lock_red);
            } else {
                holder.paidIcon.setBackgroundResource(R.drawable.ic_free_blue);
            }

            // The listener is rebuilt on every bind with this row's video and its raw paid type.
            holder.card.setOnClickListener(new SessionClickListener(this, video, videoPaidType));
        } catch (Exception e) {
            LogUtils.logError(logTag, " onBindViewHolder e*== " + e);
        }
    }

    /**
     * Dispatches on the video's Type. Session opens LiveVideoPlayAct with course, subject and
     * video extras. Interactive opens InteractiveVideoPlayAct with VideoUrl passed as videoId.
     * Zoom passes VideoUrl as the meeting number and StreamKey as the password to initZoom. A
     * missing, empty or unknown type shows the error toast.
     */
    public void playVideo(ParseObject video, ParseObject course) {
        try {
            String videoType = video.getString("Type");
            LogUtils.logInfo(logTag, "type *==" + videoType);

            if (videoType != null && !videoType.isEmpty()) {
                if (videoType.equals("Session")) {
                    // A video without a SubjectsPtr makes the following lines throw, and the catch
                    // below turns that into the error toast.
                    ParseObject subject = video.getParseObject("SubjectsPtr");
                    Intent intent = new Intent(context, LiveVideoPlayAct.class);
                    Bundle b = new Bundle();
                    b.putString("courseId", course.getObjectId());
                    b.putString("CourseTitle", course.getString("CourseTitle"));
                    b.putString("SubjectId", subject.getObjectId());
                    b.putString("SubjectName", subject.getString("SubjectName"));
                    b.putString("VideoUrl", video.getString("VideoUrl"));
                    b.putString("VideoName", video.getString("VideoName"));
                    b.putString("VideoDesc", video.getString("VideoDesc"));
                    intent.putExtras(b);
                    context.startActivity(intent);
                } else if (videoType.equals("Interactive")) {
                    Intent intent = new Intent(context, InteractiveVideoPlayAct.class);
                    Bundle b = new Bundle();
                    b.putString("videoId", video.getString("VideoUrl"));
                    b.putString("vObjectId", video.getObjectId());
                    b.putString("VideoName", video.getString("VideoName"));
                    intent.putExtras(b);
                    context.startActivity(intent);
                } else if (videoType.equals("Zoom")) {
                    // requireNonNull throws on a null VideoUrl or StreamKey, which ends in the
                    // error toast. An empty value skips initZoom with no message. The activity,
                    // not the adapter context, is handed to the SDK.
                    if (!Objects.requireNonNull(video.getString("VideoUrl")).isEmpty() && !Objects.requireNonNull(video.getString("StreamKey")).isEmpty())
                        initZoom(activity, video.getString("VideoUrl"),
                                video.getString("StreamKey"));
                    return;
                } else {
                    Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            LogUtils.logError(logTag, " callPlayVideo catch e *== " + e);
            Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A course counts as bought when a subscription exists for this app, the stored CustomerId and
     * this course, with the str_success status and an EndDate no earlier than now. Matches come
     * newest-updated first.
     */
    public void checkCoursePurchased(final ParseObject video, final ParseObject course) {
        try {
            // With no network the query is never sent and only the network error toast appears.
            if (DeviceUtils.isNetworkAvailable(context)) {
                String courseObjId = course.getObjectId();
                ParseQuery<ParseObject> subscriptionsQuery = ParseQuery.getQuery("elearning_Subscriptions");
                subscriptionsQuery.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                subscriptionsQuery.whereEqualTo("CustomerPtr", ParseObject.createWithoutData("elearning_Customer", prefs.getString("CustomerId", "")));
                subscriptionsQuery.whereEqualTo("CoursePtr", ParseObject.createWithoutData("elearning_Course", courseObjId));
                subscriptionsQuery.whereEqualTo("TxnStatus", context.getString(R.string.str_success));
                subscriptionsQuery.orderByDescending("updatedAt");
                subscriptionsQuery.whereGreaterThanOrEqualTo("EndDate", new Date());

                LogUtils.logInfo(logTag, "I/P isCoursePurchased AppId =" +
                        "*==YOUR_APP_ID, CLM_CUSTOMER_PTR=" + prefs.getString("CustomerId", "") + ", CLM_COURSE_PTR=" + courseObjId + ", CLM_TXN_STATUS="
                        + context.getString(R.string.str_success));
                // The progress dialog is shown just before the background query starts, and
                // PurchaseCheckCallback3 receives this adapter, the video and the course.
                loadingDialog.showProgress();
                subscriptionsQuery.findInBackground(new PurchaseCheckCallback3(this, video, course));
            } else {
                Toast.makeText(context, context.getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            LogUtils.logError(logTag, "isCoursePurchased e *==" + e);
            Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }
}
