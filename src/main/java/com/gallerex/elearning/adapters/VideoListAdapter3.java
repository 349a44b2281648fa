/*
 * Lists a course's videos in a RecyclerView, showing each video's logo, name and duration, with a
 * locked overlay on "Paid" videos, and hands each card tap to a VideoClickListener2 built with the
 * row's object and paid type. The adapter also provides the follow-up actions:
 * checkCoursePurchased queries for an active successful subscription and passes the result to
 * VideoPurchaseCallback, playVideo starts a new VideoPlayAct, and showPurchaseDialog opens a popup
 * whose view-course button closes the activity with RESULT_OK. These three actions log any failure
 * and show an error toast.
 */
package com.gallerex.elearning.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.activities.VideoPlayAct;
import com.gallerex.elearning.utils.DeviceUtils;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.Marker;
import com.gallerex.elearning.utils.PreferenceHelper;
import com.gallerex.elearning.utils.ProgressDialogHelper;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.Date;
import java.util.List;
import java.util.Random;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class VideoListAdapter3 extends RecyclerView.Adapter<VideoListAdapter3.VideoHolder> implements Marker {
    static final String TAG = "com.gallerex.elearning.a.Sa";
    public long lastClick = 0;
    /**
     * Sent to VideoPlayAct as VideoPaidType for every video played through this adapter, whatever
     * the video's own VideoPaidType field holds.
     */
    String paidType = "";
    Context context;
    List<ParseObject> videos;
    /**
     * When true, playVideo finishes the current VideoPlayAct after starting the next one, so only
     * the new player stays open.
     */
    boolean finishOnPlay;
    private PreferenceHelper prefs;
    /**
     * Progress dialog tied to the constructor's context, shown by checkCoursePurchased just before
     * the subscription query starts.
     */
    ProgressDialogHelper purchaseHelper;

    class VideoHolder extends RecyclerView.ViewHolder {
        androidx.cardview.widget.CardView card;
        RelativeLayout lockedOverlay;
        ImageView logo;
        TextView name, duration;

        public VideoHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.cvVideo);
            logo = itemView.findViewById(R.id.ivVideoLogo);
            name = itemView.findViewById(R.id.tvVideoName);
            duration = itemView.findViewById(R.id.tvDuration);
            lockedOverlay = itemView.findViewById(R.id.rlLocked);
        }
    }

    public VideoListAdapter3(List<ParseObject> videos, Context context, boolean finishOnPlay, String paidType) {
        this.context = context;
        this.videos = videos;
        this.finishOnPlay = finishOnPlay;
        prefs = new PreferenceHelper(context);
        purchaseHelper = new ProgressDialogHelper();
        purchaseHelper.initProgress(context);
        this.paidType = paidType;
    }

    final void showPurchaseDialog() {
        try {
            Dialog dialog = new Dialog(this.context);
            dialog.setContentView(R.layout.popup_purchase_course);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the popup spans the window width and
            // is only as tall as its content.
            dialog.getWindow().setLayout(-1, -2);
            // Taps outside do not close it, leaving the view-course button or the back key as the
            // ways out.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            ((Button) dialog.findViewById(R.id.btnViewCourse)).setOnClickListener(new PurchaseClickListener(this));
        } catch (Exception e) {
            LogUtils.logError(TAG, " popUpPurchaseCourse catch e *== " + e);
            Toast.makeText(this.context, this.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    public void onBindViewHolder(VideoHolder holder, int position) {
        try {
            ParseObject videoObj = this.videos.get(position);
            LogUtils.logInfo(TAG, " videoObj ulr *== " + videoObj.getString("VideoLogo"));
            String logo = videoObj.getString("VideoLogo");
            // Picasso rejects an empty path string, so a missing or empty VideoLogo is sent as
            // null and the app_logo placeholder shows instead.
            RequestCreator imageRequest = Picasso.with(this.context).load(logo == null || logo.isEmpty() ? null : logo);
            imageRequest.placeholder(R.drawable.app_logo);
            imageRequest.into(holder.logo);
            holder.name.setText(videoObj.getString("VideoName"));
            // pick one of four title colours at random
            int randomNum = 1 + new Random().nextInt(4);
            if (randomNum == 1) {
                holder.name.setTextColor(this.context.getResources().getColor(R.color.clr12));
            } else if (randomNum == 2) {
                holder.name.setTextColor(this.context.getResources().getColor(R.color.clr13));
            } else if (randomNum == 3) {
                holder.name.setTextColor(this.context.getResources().getColor(R.color.clr14));
            } else if (randomNum != 4) {
                holder.name.setTextColor(this.context.getResources().getColor(R.color.clrText));
            } else {
                holder.name.setTextColor(this.context.getResources().getColor(R.color.clr15));
            }
            // getNumber gives null for a missing field and String.valueOf turns that into the text
            // "null", which the next check filters out; a value of 95 shows as "95 Sec".
            String videoDuration = String.valueOf(videoObj.getNumber("VideoDuration"));
            if (videoDuration != null && !videoDuration.isEmpty() && !videoDuration.equals("null")) {
                holder.duration.setText(videoDuration + " Sec");
            }
            String videoPaidType = videoObj.getString("VideoPaidType");
            LogUtils.logInfo(TAG, " videoPaidType*== " + videoPaidType);
            // A missing "VideoPaidType" counts as not paid, so the overlay is hidden and the
            // listener is still replaced for this row.
            if ("Paid".equals(videoPaidType)) {
                holder.lockedOverlay.setVisibility(View.VISIBLE);
            } else {
                holder.lockedOverlay.setVisibility(View.GONE);
            }
            // The listener gets the video's own VideoPaidType, which may be null; the adapter-wide
            // paidType is used only by playVideo.
            holder.card.setOnClickListener(new VideoClickListener2(this, videoObj, videoPaidType));
        } catch (Exception e) {
            LogUtils.logError(TAG, " onBindViewHolder e*== " + e);
        }
    }

    /**
     * Requires videoObj to carry a fetched SubjectsPtr object and the context to be a
     * VideoPlayAct; otherwise the exception is caught and an error toast shows.
     */
    public void playVideo(ParseObject videoObj, ParseObject courseObj) {
        try {
            ParseObject subjectParseObject = videoObj.getParseObject("SubjectsPtr");
            Intent intent = new Intent(this.context, VideoPlayAct.class);
            Bundle bundle = new Bundle();
            bundle.putString("courseId", courseObj.getObjectId());
            bundle.putString("CourseTitle", courseObj.getString("CourseTitle"));
            bundle.putString("SubjectId", subjectParseObject.getObjectId());
            bundle.putString("SubjectName", subjectParseObject.getString("SubjectName"));
            bundle.putString("VideoUrl", videoObj.getString("VideoUrl"));
            bundle.putString("VideoName", videoObj.getString("VideoName"));
            bundle.putString("VideoDesc", videoObj.getString("VideoDesc"));
            bundle.putString("VideoPaidType", this.paidType);
            intent.putExtras(bundle);
            VideoPlayAct videoPlayAct = (VideoPlayAct) this.context;
            // The current player is released before the new VideoPlayAct starts with request code
            // 100, so its playback stops before the next video opens.
            videoPlayAct.releasePlayer();
            videoPlayAct.startActivityForResult(intent, 100);
            if (this.finishOnPlay) {
                videoPlayAct.finish();
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, " callPlayVideo catch e *== " + e);
            Toast.makeText(this.context, this.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Without network only the error_network toast shows and no query runs; with network the
     * progress dialog is shown and the query runs in the background, its result going to
     * VideoPurchaseCallback together with both objects. The customer comes from the saved
     * "CustomerId" preference, which defaults to "".
     */
    public void checkCoursePurchased(ParseObject videoObj, ParseObject courseObj) {
        try {
            if (DeviceUtils.isNetworkAvailable(this.context)) {
                String courseId = courseObj.getObjectId();
                // latest successful, still running subscription of this customer to the course
                ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_Subscriptions");
                query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                query.whereEqualTo("CustomerPtr", ParseObject.createWithoutData("elearning_Customer", this.prefs.getString("CustomerId", "")));
                query.whereEqualTo("CoursePtr", ParseObject.createWithoutData("elearning_Course", courseId));
                query.whereEqualTo("TxnStatus", this.context.getString(R.string.str_success));
                query.orderByDescending("updatedAt");
                // new Date() is the device clock at query time, so a subscription whose EndDate is
                // already past no longer matches.
                query.whereGreaterThanOrEqualTo("EndDate", new Date());
                LogUtils.logInfo(TAG, "I/P isCoursePurchased AppId =*==YOUR_APP_ID, CLM_CUSTOMER_PTR=" + this.prefs.getString("CustomerId", "") + ", CLM_COURSE_PTR=" + courseId + ", CLM_TXN_STATUS=" + this.context.getString(R.string.str_success));
                this.purchaseHelper.showProgress();
                query.findInBackground(new VideoPurchaseCallback(this, videoObj, courseObj));
                // Returning here skips the network toast below, which is reached only when no
                // network is available.
                return;
            }
            Toast.makeText(this.context, this.context.getString(R.string.error_network), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            LogUtils.logError(TAG, "isCoursePurchased e *==" + e);
            Toast.makeText(this.context, this.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    public int getItemCount() {
        return this.videos.size();
    }

    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video1, parent, false));
    }
}
