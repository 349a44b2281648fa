/*
 * Lists videos as cards with a thumbnail, a name in a random colour, a duration in seconds and a
 * lock overlay for paid videos. playVideo casts the context to LiveVideoPlayAct, releases its
 * player and starts a new LiveVideoPlayAct for the chosen video, finishing the current one if
 * finishOnPlay is set. For paid videos, checkCoursePurchased queries elearning_Subscriptions in
 * the background behind the shared loader. PurchaseCheckCallback2 then calls playVideo or
 * showPurchaseDialog, and ViewCourseClickListener handles the dialog's button. The list is kept by
 * reference and must be non-null.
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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.activities.LiveVideoPlayAct;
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

public class VideoListAdapter2 extends RecyclerView.Adapter<VideoListAdapter2.VideoViewHolder> implements Marker {

    final static String TAG = "com.gallerex.elearning.a.Oa";
    public long lastClickTime = 0;
    /**
     * When true, the current activity finishes right after the next player screen starts, so each
     * played video replaces the screen before it.
     */
    boolean finishOnPlay;
    List<ParseObject> videos;
    Context context;
    /**
     * One loader made in the constructor and shared by all purchase checks: checkCoursePurchased
     * shows it and PurchaseCheckCallback2 hides it.
     */
    ProgressDialogHelper loader;
    /**
     * Supplies the stored CustomerId that checkCoursePurchased filters on.
     */
    private PreferenceHelper prefs;


    public VideoListAdapter2(List<ParseObject> list, Context context1, boolean finishOnVideoPlay) {
        context = context1;
        videos = list;
        finishOnPlay = finishOnVideoPlay;
        prefs = new PreferenceHelper(context1);
        loader = new ProgressDialogHelper();
        // The loader is set up with the context here, so it is ready before the first tap.
        loader.initProgress(context);
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_video1, parent, false);
        return new VideoViewHolder(view);
    }

    /**
     * Package-private so PurchaseCheckCallback2 can call it. The full-width dialog ignores outside
     * taps, and its button finishes the host activity with RESULT_OK through
     * ViewCourseClickListener.
     */
    final void showPurchaseDialog() {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.popup_purchase_course);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            Button btnViewCourse = dialog.findViewById(R.id.btnViewCourse);
            btnViewCourse.setOnClickListener(new ViewCourseClickListener(this));
        } catch (Exception e) {
            LogUtils.logError(TAG, " popUpPurchaseCourse catch e *== " + e);
            Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final VideoViewHolder holder, final int position) {
        try {
            ParseObject videoObj = videos.get(position);
            LogUtils.logInfo(TAG, " videoObj ulr *== " + videoObj.getString("VideoLogo"));
            String logo = videoObj.getString("VideoLogo");
            // A null or empty logo is passed as null, so Picasso only sets the placeholder;
            // Picasso rejects an empty string path.
            com.squareup.picasso.RequestCreator builder = com.squareup.picasso.Picasso.with(context).load(logo == null || logo.isEmpty() ? null : logo);
            builder.placeholder(R.drawable.app_logo);
            builder.into(holder.logo);

            holder.nameText.setText(videoObj.getString("VideoName"));
            // give the title one of four colours at random
            Random random = new Random();
            int randomSessionColor = random.nextInt(4) + 1;
            switch (randomSessionColor) {
                case 1:
                    holder.nameText.setTextColor(context.getResources().getColor(R.color.clr12));
                    break;
                case 2:
                    holder.nameText.setTextColor(context.getResources().getColor(R.color.clr13));
                    break;
                case 3:
                    holder.nameText.setTextColor(context.getResources().getColor(R.color.clr14));
                    break;
                case 4:
                    holder.nameText.setTextColor(context.getResources().getColor(R.color.clr15));
                    break;
                default:
                    holder.nameText.setTextColor(context.getResources().getColor(R.color.clrText));
                    break;
            }
            // String.valueOf on a null Number gives the text "null", which is why the check below
            // compares with "null"; 90 becomes "90 Sec". When the check fails, the view keeps the
            // text from its last bind.
            String duracionStr = String.valueOf(videoObj.getNumber("VideoDuration"));
            if (duracionStr != null && !duracionStr.isEmpty() && !duracionStr.equals("null")) {
                String resultString = duracionStr + " Sec";
                holder.durationText.setText(resultString);
            }

            String videoPaidType = videoObj.getString("VideoPaidType");

            LogUtils.logInfo(TAG, " videoPaidType*== " + videoPaidType);
            // The constant is on the left, so a null paid type hides the lock overlay.
            if ("Paid".equals(videoPaidType))
                holder.lockedLayout.setVisibility(View.VISIBLE);
            else
                holder.lockedLayout.setVisibility(View.GONE);

            // The listener gets the paid type read above, so a tap follows the same branch that
            // set the lock overlay.
            holder.cardView.setOnClickListener(new VideoClickListener(this, videoObj, videoPaidType));

        } catch (Exception e) {
            LogUtils.logError(TAG, " onBindViewHolder e*== " + e);
        }
    }


    /**
     * Needs the video's SubjectsPtr and a non-null course; a missing pointer throws into the
     * catch, which shows the error toast and launches nothing.
     */
    public void playVideo(ParseObject video, ParseObject course) {
        try {
            ParseObject objSubject = video.getParseObject("SubjectsPtr");

            Intent intent = new Intent(context, LiveVideoPlayAct.class);
            Bundle bundle = new Bundle();
            bundle.putString("courseId", course.getObjectId());
            bundle.putString("CourseTitle", course.getString("CourseTitle"));
            bundle.putString("SubjectId", objSubject.getObjectId());
            bundle.putString("SubjectName", objSubject.getString("SubjectName"));
            bundle.putString("VideoUrl", video.getString("VideoUrl"));
            bundle.putString("VideoName", video.getString("VideoName"));
            bundle.putString("VideoDesc", video.getString("VideoDesc"));

            intent.putExtras(bundle);
            // A context that is not a LiveVideoPlayAct throws here, before anything starts. The
            // current player is released before the new screen opens, so two players never run at
            // once.
            LiveVideoPlayAct act = (LiveVideoPlayAct) context;
            act.releasePlayer();
            // Request code 100; the result goes to this same activity unless finishOnPlay finishes
            // it right away.
            act.startActivityForResult(intent, 100);
            if (finishOnPlay)
                act.finish();

        } catch (Exception e) {
            LogUtils.logError(TAG, " callPlayVideo catch e *== " + e);
            Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Package-private callers reach this only for paid videos. With no network it shows the
     * network-error toast and sends no query.
     */
    public void checkCoursePurchased(ParseObject videoObj, ParseObject objCourse) {
        try {
            if (DeviceUtils.isNetworkAvailable(context)) {
                String courseId = objCourse.getObjectId();
                // Matches subscriptions for this app config, the stored customer, this course and
                // the TxnStatus given by the str_success string, with an EndDate not before now
                // and the newest updated first.
                ParseQuery<ParseObject> queryCPurchases = ParseQuery.getQuery("elearning_Subscriptions");
                queryCPurchases.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                queryCPurchases.whereEqualTo("CustomerPtr", ParseObject.createWithoutData("elearning_Customer", prefs.getString("CustomerId", "")));
                queryCPurchases.whereEqualTo("CoursePtr", ParseObject.createWithoutData("elearning_Course", courseId));
                queryCPurchases.whereEqualTo("TxnStatus", context.getString(R.string.str_success));
                queryCPurchases.orderByDescending("updatedAt");
                queryCPurchases.whereGreaterThanOrEqualTo("EndDate", new Date());

                LogUtils.logInfo(TAG, "I/P isCoursePurchased AppId =*==" + "YOUR_APP_ID" + ", CLM_CUSTOMER_PTR=" + prefs.getString("CustomerId", "") + ", CLM_COURSE_PTR=" + courseId + ", CLM_TXN_STATUS=" + context.getString(R.string.str_success));

                // Shown just before the query starts, so the progress stays up until
                // PurchaseCheckCallback2 hides it.
                loader.showProgress();
                queryCPurchases.findInBackground(new PurchaseCheckCallback2(this, videoObj, objCourse));

            } else {
                Toast.makeText(context, context.getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "isCoursePurchased e *==" + e);
            Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        // Requires a non-null list.
        return videos.size();
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        ImageView logo;
        TextView nameText, durationText;
        RelativeLayout lockedLayout;

        public VideoViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cvVideo);
            logo = itemView.findViewById(R.id.ivVideoLogo);
            nameText = itemView.findViewById(R.id.tvVideoName);
            durationText = itemView.findViewById(R.id.tvDuration);
            lockedLayout = itemView.findViewById(R.id.rlLocked);
        }
    }
}
