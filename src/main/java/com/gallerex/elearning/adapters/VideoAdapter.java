/*
 * Shows session and video ParseObjects as rows: course title in a random colour, video name,
 * formatted start time, a free or locked badge, a type icon and a Picasso thumbnail. Row taps go
 * to SessionClickListener2, which gets the adapter, course, start date, paid type and video. The
 * adapter exposes the actions such listeners can call: a background subscription check handed to
 * PurchaseCheckCallback4, two dialogs, and playVideo, which picks a player activity or Zoom by the
 * Type column. Zoom runs in two steps: initZoomAndJoin starts SDK setup, and ZoomInitListener2
 * calls joinZoomMeeting only after setup succeeds.
 */
package com.gallerex.elearning.adapters;

import android.app.Activity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import android.app.Dialog;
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

import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.activities.InteractiveVideoPlayAct;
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
import java.util.Random;

import us.zoom.sdk.JoinMeetingOptions;
import us.zoom.sdk.JoinMeetingParams;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomSDKInitParams;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> implements Marker {
    /**
     * Package-visible so the listener classes log under the same tag.
     */
    static final String TAG = "com.gallerex.elearning.a.k";
    List<ParseObject> items;
    Context context;
    /**
     * Kept apart from context so that the Zoom setup and join in playVideo get the activity passed
     * in.
     */
    Activity activity;
    /**
     * Set up once in the constructor. checkCoursePurchased shows it before querying and hides it
     * only in its own catch.
     */
    ProgressDialogHelper loader;
    /**
     * hh is a 12-hour clock and aaa is the AM/PM marker. A 14:05 start shows as 02:05 PM, then
     * day/month/year.
     */
    SimpleDateFormat dateFormat;
    private PreferenceHelper prefs;
    /**
     * Public timestamp for debouncing taps by listeners. It starts at 0, so the first tap passes
     * any one-second check.
     */
    public long lastClickTime = 0;

    public VideoAdapter(List<ParseObject> items, Context context, Activity activity) {
        this.items = items;
        this.context = context;
        this.activity = activity;
        this.prefs = new PreferenceHelper(context);
        loader = new ProgressDialogHelper();
        // initProgress must run before showProgress or hideProgress are called on this helper.
        loader.initProgress(context);
        dateFormat = new SimpleDateFormat("hh:mm aaa dd/MM/yyyy");
    }

    /**
     * Looks up each row's views once when the row is inflated.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public TextView title, courseTitle, dateTime;
        public ImageView thumbnail, paidBadge, playIcon;
        public LinearLayout mainLayout;

        public VideoViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tvVideoTitle);
            thumbnail = (ImageView) itemView.findViewById(R.id.img_course);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.layout_main);
            courseTitle = itemView.findViewById(R.id.tvCourseTitle);
            paidBadge = itemView.findViewById(R.id.ivVideoPaidType);
            playIcon = itemView.findViewById(R.id.ivPlayIcon);
            dateTime = itemView.findViewById(R.id.tvStartDateTime);
        }
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_hsession, parent, false);

        return new VideoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        try {
            ParseObject video = items.get(position);
            final ParseObject course = video.getParseObject("CoursePtr");
            // With no course pointer, the title text and colour are left alone, so a recycled row
            // can still show the last course's title.
            if (course != null) {
                // pick one of four title colours at random
                Random random = new Random();
                // nextInt(4) gives 0 to 3, and +1 turns that into the 1 to 4 of the cases. A new
                // draw on each bind means a row's colour can change when it is rebound.
                int randomItem = random.nextInt(4) + 1;
                switch (randomItem) {
                    case 1:
                        holder.courseTitle.setTextColor(context.getResources().getColor(R.color.clr12));
                        break;
                    case 2:
                        holder.courseTitle.setTextColor(context.getResources().getColor(R.color.clr13));
                        break;
                    case 3:
                        holder.courseTitle.setTextColor(context.getResources().getColor(R.color.clr14));
                        break;
                    case 4:
                        holder.courseTitle.setTextColor(context.getResources().getColor(R.color.clr15));
                        break;
                    default:
                        holder.courseTitle.setTextColor(context.getResources().getColor(R.color.clrText));
                        break;
                }
                holder.courseTitle.setText(course.getString("CourseTitle"));
            }
            holder.title.setText(video.getString("VideoName"));
            // A missing StartDateTime or VideoPaidType makes format or equals throw. The catch
            // logs it and clears this row's click listener and images.
            Date dateTime = video.getDate("StartDateTime");
            holder.dateTime.setText(dateFormat.format(dateTime));
            String videoPaidType = video.getString("VideoPaidType");
            // The match against the localised free label is case-sensitive. Any other value,
            // including one with different casing, shows the lock badge.
            if (videoPaidType.equals(context.getString(R.string.lbl_free)))
                holder.paidBadge.setBackgroundResource(R.drawable.ic_free_blue);
            else
                holder.paidBadge.setBackgroundResource(R.drawable.ic_lock_red);

            // Types other than these three leave playIcon with whatever background a recycled row
            // had.
            String Type = video.getString("Type");
            if (Type != null && !Type.isEmpty()) {
                if (Type.equals("Session")) {
                    holder.playIcon.setBackgroundResource(R.drawable.ic_session_video);
                } else if (Type.equals("Interactive")) {
                    holder.playIcon.setBackgroundResource(R.drawable.ic_interactive_video);
                } else if (Type.equals("Zoom")) {
                    holder.playIcon.setBackgroundResource(R.drawable.zm_ic_zoom);
                }
            }

            // The course passed here can be null when the video has no CoursePtr.
            holder.mainLayout.setOnClickListener(new SessionClickListener2(this, course, dateTime, videoPaidType, video));

            String logo = video.getString("VideoLogo");
            // Null and empty are both sent as null. Picasso then shows only the placeholder, while
            // an empty path would make load throw.
            RequestCreator builder = Picasso.with(context).load(logo == null || logo.isEmpty() ? null : logo);
            builder.placeholder(R.drawable.ph_live_sessions);
            builder.into(holder.thumbnail);
        } catch (Exception e) {
            LogUtils.logError(TAG, "onBindViewHolder e *==" + e);
            // Resets the row so a recycled view does not keep a stale handler or images.
            // cancelRequest stops an earlier load from landing on this row later.
            holder.mainLayout.setOnClickListener(null);
            Picasso.with(context).cancelRequest(holder.thumbnail);
            holder.thumbnail.setImageResource(R.drawable.ph_live_sessions);
            holder.paidBadge.setBackgroundResource(0);
            holder.playIcon.setBackgroundResource(0);
        }
    }

    /**
     * Opens a dialog that an outside touch cannot close. Its view-course button leads to
     * CourseDetailsAct through CoursePurchaseViewListener.
     */
    final void showPurchasePopup(ParseObject course) {
        try {
            final Dialog customDialog = new Dialog(context);
            customDialog.setContentView(R.layout.popup_purchase_course);
            // The window is resized after setContentView, so the dialog spans the full screen
            // width.
            customDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            customDialog.setCanceledOnTouchOutside(false);
            customDialog.show();
            Button btnViewCourse = customDialog.findViewById(R.id.btnViewCourse);
            btnViewCourse.setOnClickListener(new CoursePurchaseViewListener(this, customDialog, course));
        } catch (Exception e) {
            LogUtils.logError(TAG," popUpPurchaseCourse catch e *== "+e);
            Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Chooses the player by the Type column. Session opens LiveVideoPlayAct with course and
     * subject details. Interactive opens InteractiveVideoPlayAct with VideoUrl as videoId. Zoom
     * joins a meeting. Empty or unknown types show the error toast. A null course or subject in
     * the Session branch throws and ends in the same toast.
     */
    public void playVideo(ParseObject video, ParseObject course) {
        try {
            String Type = video.getString("Type");
            LogUtils.logInfo(TAG, "type *==" + Type);
            if (Type != null && !Type.isEmpty()) {
                if (Type.equals("Session")) {
                    final ParseObject subject = video.getParseObject("SubjectsPtr");
                    Intent varPlay = new Intent(context, LiveVideoPlayAct.class);
                    Bundle bundle = new Bundle();

                    bundle.putString("courseId", course.getObjectId());
                    bundle.putString("CourseTitle", course.getString("CourseTitle"));
                    bundle.putString("SubjectId", subject.getObjectId());
                    bundle.putString("SubjectName", subject.getString("SubjectName"));
                    bundle.putString("VideoUrl", video.getString("VideoUrl"));
                    bundle.putString("VideoName", video.getString("VideoName"));
                    bundle.putString("VideoDesc", video.getString("VideoDesc"));

                    varPlay.putExtras(bundle);
                    context.startActivity(varPlay);
                } else if (Type.equals("Interactive")) {
                    Intent varPlay = new Intent(context, InteractiveVideoPlayAct.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("videoId", video.getString("VideoUrl"));
                    bundle.putString("vObjectId", video.getObjectId());
                    bundle.putString("VideoName", video.getString("VideoName"));
                    varPlay.putExtras(bundle);
                    context.startActivity(varPlay);
                } else if (Type.equals("Zoom")) {
                    // VideoUrl is the meeting number and StreamKey the password. A missing value
                    // throws and shows the toast, but an empty one returns with no feedback.
                    if (!Objects.requireNonNull(video.getString("VideoUrl")).isEmpty() && !Objects.requireNonNull(video.getString("StreamKey")).isEmpty()) {
                        initZoomAndJoin(activity, video.getString("VideoUrl"), video.getString("StreamKey"));
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            LogUtils.logError(TAG," callPlayVideo catch e *== "+e);
            Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reuses the purchase-popup layout. It replaces the title with the message and relabels the
     * button as OK, so the button only closes the dialog.
     */
    final void showMessagePopup(String message) {
        try {
            final Dialog customDialog = new Dialog(context);
            customDialog.setContentView(R.layout.popup_purchase_course);
            customDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            customDialog.setCanceledOnTouchOutside(false);
            customDialog.show();

            TextView tvMsg = customDialog.findViewById(R.id.tvTitle);
            Button btnOk = customDialog.findViewById(R.id.btnViewCourse);
            tvMsg.setText(message);
            btnOk.setText(context.getString(R.string.lbl_ok));
            btnOk.setOnClickListener(new PopupDismissListener(this, customDialog));
        } catch (Exception e) {
            LogUtils.logError(TAG," popUpPurchaseCourse catch e *== "+e);
            Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The display name comes from First_name, falls back to Email_id, and may end up empty. If a
     * mobile number is stored, its masked form is appended in brackets.
     */
    final void joinZoomMeeting(Context context, String meetingNo, String password) {
        String userName = prefs.getString("First_name", "");
        if(userName.isEmpty()) {
            userName = prefs.getString("Email_id", "");
        }

        String mobNo = prefs.getString("Mob_no", "");
        MeetingService zoomMeetingService = ZoomSDK.getInstance().getMeetingService();

        JoinMeetingOptions opts = new JoinMeetingOptions();
        JoinMeetingParams params = new JoinMeetingParams();

        // to hide mobile number
        if(!mobNo.isEmpty()) {
            // Every character is masked except the first two and last two, so 12345678 becomes
            // 12****78. A number of four or fewer characters is left unchanged.
            mobNo = mobNo.replaceAll("(?<!^.?).(?!.?$)", "*");
            userName = userName + "(" + mobNo + ")";
        }
        params.displayName = userName;

        LogUtils.logInfo("MOBILE NUMBER IS---->", params.displayName);
        params.meetingNo = meetingNo;
        params.password = password;

        // The context here is the one passed through initZoomAndJoin, which playVideo sets to the
        // adapter's activity.
        zoomMeetingService.joinMeetingWithParams(context, params, opts);
    }

    /**
     * Initialises the SDK on every call with credentials from ZoomConstants. The join happens
     * later, in ZoomInitListener2, once the result comes back.
     */
    public void initZoomAndJoin(Context context, String meetingNo, String password) {
        final ZoomSDK zoomSDK = ZoomSDK.getInstance();
        ZoomSDKInitParams params = new ZoomSDKInitParams();
        params.appKey = ZoomConstants.apiKey;
        params.appSecret = ZoomConstants.apiSecret;
        params.domain = ZoomConstants.domain;
        params.enableLog = true;
        zoomSDK.initialize(context, new ZoomInitListener2(this, zoomSDK, context, meetingNo, password), params);
    }

    /**
     * Looks for the newest successful, still-running subscription of the stored customer to this
     * course under a fixed app config. With no network only a toast is shown. The matches, with
     * video and course, go to PurchaseCheckCallback4.
     */
    public void checkCoursePurchased(final ParseObject video, final ParseObject course) {
        try {
            if (DeviceUtils.isNetworkAvailable(context)) {
                String courseId = course.getObjectId();
                ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_Subscriptions");
                query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                // An unset CustomerId falls back to an empty string for the pointer's object id.
                query.whereEqualTo("CustomerPtr", ParseObject.createWithoutData("elearning_Customer", prefs.getString("CustomerId", "")));
                query.whereEqualTo("CoursePtr", ParseObject.createWithoutData("elearning_Course", courseId));
                query.whereEqualTo("TxnStatus", context.getString(R.string.str_success));
                query.orderByDescending("updatedAt");
                // Keeps only subscriptions whose EndDate is now or later.
                query.whereGreaterThanOrEqualTo("EndDate", new Date());
                LogUtils.logInfo(TAG, "I/P isCoursePurchased AppId =*==YOUR_APP_ID, CLM_CUSTOMER_PTR="+prefs.getString("CustomerId", "")+", CLM_COURSE_PTR="+courseId+", CLM_TXN_STATUS="+context.getString(R.string.str_success));
                loader.showProgress();
                query.findInBackground(new PurchaseCheckCallback4(this, video, course));
            } else {
                Toast.makeText(context, context.getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "isCoursePurchased e *==" + e);
            // Reached if anything fails before or during showProgress, such as a null course, so
            // the spinner is not left open.
            if (loader != null) loader.hideProgress();
            Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
