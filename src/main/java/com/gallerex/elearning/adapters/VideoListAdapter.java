/*
 * Binds a list of Parse video records to RecyclerView rows. A null entry becomes a loading row and
 * every other entry becomes a video or folder card. Each card shows a name in a random accent
 * color, a logo, a duration for videos or a description for folders, and a lock overlay when
 * VideoPaidType is "Paid". Taps go to CourseCardClickListener with the video and its paid type.
 * callPlayVideo picks the next screen from the record's Type, and isCoursePurchased queries for an
 * active subscription in the background behind the shared progress dialog. The constructor's topic
 * and paidType are forwarded as extras.
 */
package com.gallerex.elearning.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.activities.HLSVideoPlayAct;
import com.gallerex.elearning.activities.VideoPlayAct;
import com.gallerex.elearning.activities.VideosListAct;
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
import java.util.concurrent.TimeUnit;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Marker {
    static final String logTag = "com.gallerex.elearning.a.Ka";
    private final int viewTypeItem = 0;
    private final int viewTypeLoading = 1;
    /**
     * Public so the listeners given this adapter can read and set it between taps.
     */
    public long lastClickTime = 0;
    Context context;
    List<ParseObject> items;
    /**
     * When true, callPlayVideo finishes the host activity right after starting the next screen.
     */
    boolean finishAfterPlay;
    /**
     * Optional topic; callPlayVideo adds it as an extra only when it is non-null and non-empty.
     */
    String topic ;
    ProgressDialogHelper parseHelper;
    /**
     * Paid type of the whole list, forwarded as VideoPaidType when a folder or a plain video is
     * opened. The paid type of each row is read from its own record instead.
     */
    String paidType="";
    private PreferenceHelper prefs;

    /**
     * context must be an Activity, since callPlayVideo casts it to start the next screen. The
     * progress helper is set up against it here.
     */
    public VideoListAdapter(List<ParseObject> items, Context context,boolean finishAfterPlay,String topic,String paidType) {
        this.context = context;
        this.items = items;
        this.finishAfterPlay = finishAfterPlay;
        prefs = new PreferenceHelper(context);
        this.parseHelper = new ProgressDialogHelper();
        this.parseHelper.initProgress(context);
        this.topic=topic;
        this.paidType=paidType;
    }

    @Override
    public int getItemViewType(int position) {
        // A null slot marks a loading row.
        return (items.get(position) == null) ? viewTypeLoading : viewTypeItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == viewTypeItem) {
            return new VideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false));
        } else {
            return new ProgressHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder outerHolder, int position) {
        String logoStr = "";
        try {
            if (outerHolder instanceof VideoHolder) {
                VideoHolder holder = (VideoHolder) outerHolder;
                final ParseObject video = (ParseObject) items.get(position);
                // isDataAvailable guards the read, since getString on an unfetched field throws
                // IllegalStateException. A missing Type defaults to "Video".
                String type = (video.has("Type") && video.isDataAvailable("Type")) ? video.getString("Type") : "";
                if ((type == null) || (type.isEmpty()))
                    type = "Video";

                holder.nameText.setText(video.getString("VideoName"));

                Random rn = new Random();
                // number is 1 to 4, so each bind picks one of four colors at random, and a row may
                // change color when it is rebound.
                int number = rn.nextInt(4) + 1;
                switch (number) {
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

                if (type.equals("Folder")) {
                    // Folder logos are loaded as stored. Picasso shows the folder placeholder
                    // while loading, or when the path is null.
                    com.squareup.picasso.RequestCreator glide = com.squareup.picasso.Picasso.with(context).load(video.getString("VideoLogo"));
                    glide.placeholder(R.drawable.ic_folder);
                    glide.into(holder.logoImage);

                    holder.playIcon.setVisibility(View.GONE);

                    // Folders reuse the duration text view for their VideoDesc.
                    if (video.has("VideoDesc") && video.isDataAvailable("VideoDesc"))
                        holder.durationText.setText(video.getString("VideoDesc"));
                } else {
                    holder.playIcon.setVisibility(View.VISIBLE);

                    // logoStr is set only when VideoLogo exists, is fetched and is non-null. An
                    // empty value loads only the app logo placeholder.
                    if (video.has("VideoLogo") && video.isDataAvailable("VideoLogo")) {
                        String logo = video.getString("VideoLogo");
                        if (logo != null)
                            logoStr = logo;
                    }

                    if (logoStr.isEmpty()) {
                        com.squareup.picasso.RequestCreator glide = com.squareup.picasso.Picasso.with(context).load((String) null);
                        glide.placeholder(R.drawable.app_logo);
                        glide.into(holder.logoImage);
                    } else {
                        com.squareup.picasso.RequestCreator glide = com.squareup.picasso.Picasso.with(context).load(video.getString("VideoLogo"));
                        glide.placeholder(R.drawable.app_logo);
                        glide.into(holder.logoImage);
                    }

                    // String.valueOf turns a missing number into the text "null". The check below
                    // treats that like an empty value, so no duration is shown.
                    String duration = String.valueOf(video.getNumber("VideoDuration"));
                    if ((duration != null) && (!duration.isEmpty()) && (!duration.equals("null"))) {
                        // parseLong needs a whole number. A stored value such as 12.5 becomes
                        // "12.5" and throws, and the outer catch only logs it.
                        long d = Long.parseLong(duration);

                        //converting seconds to HH:mm:ss format
                        String dur = String.format("%02d:%02d:%02d",
                                TimeUnit.SECONDS.toHours(d) - ((int) TimeUnit.SECONDS.toDays(d) * 24),
                                TimeUnit.SECONDS.toMinutes(d) - (TimeUnit.SECONDS.toHours(d) * 60),
                                TimeUnit.SECONDS.toSeconds(d) - (TimeUnit.SECONDS.toMinutes(d) * 60)
                        );

                        // For d = 3725 this gives 1 hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5
                        // seconds, so the text reads "01:02:05 sec". Hours above 23 wrap: 90000
                        // seconds gives "01:00:00 sec".
                        holder.durationText.setText(dur + " sec");
                    }
                }

                // ParseObject.getString returns null for a missing key. A row without
                // VideoPaidType is then shown unlocked.
                String isItpaidVideo = video.getString("VideoPaidType");
                if ("Paid".equals(isItpaidVideo)) {
                    holder.lockedLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.lockedLayout.setVisibility(View.GONE);

                }

                // The listener gets the raw VideoPaidType, which is null for a record without one.
                holder.cardVideo.setOnClickListener(new CourseCardClickListener(this, video, isItpaidVideo));
            } else if (outerHolder instanceof ProgressHolder) {
                bindProgressHolder((ProgressHolder) outerHolder, position);
            }
        } catch (Exception e) {
            // Any exception ends the bind and is only logged, leaving the row as far as it was
            // filled.
            LogUtils.logError(logTag, " onBindViewHolder e*== " + e);
        }
    }

    /**
     * Reuses the purchase popup layout but overwrites its title with the course-missing message
     * and its button label with OK. The button then only dismisses the dialog.
     */
    final void showCourseNotExistPopup() {
        try {
            Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.popup_purchase_course);
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Outside taps leave the dialog open; its button closes it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            // Views are looked up on the dialog after setContentView, so they come from
            // popup_purchase_course.
            TextView tvInfo = (TextView) dialog.findViewById(R.id.tvTitle);
            Button btnOk = (Button) dialog.findViewById(R.id.btnViewCourse);

            tvInfo.setText(context.getString(R.string.msg_course_not_exist));
            btnOk.setText(context.getString(R.string.lbl_ok));

            btnOk.setOnClickListener(new DismissDialogClickListener(this, dialog));
        } catch (Exception e) {
            LogUtils.logError(logTag, " popUpPurchaseCourse catch e *== " + e);
            Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows popup_purchase_course with the layout's own text. Its button is wired to
     * CloseActivityClickListener with this adapter.
     */
    final void showPurchaseCoursePopup() {
        try {
            Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.popup_purchase_course);
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            Button btnViewCourse = (Button) dialog.findViewById(R.id.btnViewCourse);
            btnViewCourse.setOnClickListener(new CloseActivityClickListener(this));
        } catch (Exception e) {
            LogUtils.logError(logTag, " popUpPurchaseCourse catch e *== " + e);
            Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Routes a tapped record to the next screen by its Type. A folder opens a nested VideosListAct
     * keyed by the record's object id. "Video" opens VideoPlayAct, and "Hlss3", "Vim" or
     * "Original" open HLSVideoPlayAct with the type and object id. The non-folder paths also carry
     * course, subject and video details.
     */
    public void callPlayVideo(ParseObject video, ParseObject course) {
        try {
            Intent intent = null;
            Bundle extras = new Bundle();
            // The subject comes from the SubjectsPtr pointer. A record without one makes
            // getObjectId below throw into the catch.
            final ParseObject subject = video.getParseObject("SubjectsPtr");
            String type = (video.has("Type") && video.isDataAvailable("Type")) ? video.getString("Type") : "";

            // An absent Type counts as "Video", so records without one go to VideoPlayAct.
            if ((type == null) || (type.isEmpty()))
                type = "Video";

            if (type.equals("Folder")) {
                intent = new Intent(context, VideosListAct.class);
                extras.putString("courseId", course.getObjectId());
                extras.putString("SubjectId", subject.getObjectId());
                // ParentFolder is the folder record's own object id.
                extras.putString("ParentFolder", video.getObjectId());
                extras.putString("VideoPaidType", paidType);
            } else {
                if (type.equals("Video")) {
                    intent = new Intent(context, VideoPlayAct.class);
                    extras.putString("VideoPaidType", paidType);
                } else if (type.equals("Hlss3") || type.equals("Vim") || type.equals("Original")) {
                    intent = new Intent(context, HLSVideoPlayAct.class);
                    extras.putString("type", type);
                    extras.putString("vObjectId", video.getObjectId());
                    if (type.equals("Original")) {
                        String videoUrl = video.getString("OriginalFileURL");

                        // An Original record with an empty OriginalFileURL stops here with an
                        // error toast and starts nothing. A missing URL is null and throws into
                        // the catch instead.
                        if (videoUrl.isEmpty()) {
                            Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        extras.putString("OriginalFileURL", videoUrl);
                    }
                }

                // These extras are added for every non-folder type, after the type-specific ones.
                extras.putString("courseId", course.getObjectId());
                extras.putString("CourseTitle", course.getString("CourseTitle"));
                extras.putString("SubjectId", subject.getObjectId());
                extras.putString("SubjectName", subject.getString("SubjectName"));

                extras.putString("VideoUrl", video.getString("VideoUrl"));
                extras.putString("VideoName", video.getString("VideoName"));
                extras.putString("VideoDesc", video.getString("VideoDesc"));


                if(topic!=null && topic.isEmpty() == false)
                    extras.putString("topic", topic);
            }

            intent.putExtras(extras);

            ((Activity) context).startActivityForResult(intent, 100);
            // The next screen is started first with request code 100. Only then is the host
            // activity finished, when finishAfterPlay is set.
            if (finishAfterPlay)
                ((Activity) context).finish();

        } catch (Exception e) {
            LogUtils.logError(logTag, " callPlayVideo catch e *== " + e);
            Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Looks up, for the current customer and this course, a successful subscription whose EndDate
     * has not passed, newest update first. The result, the video and the course go to
     * PurchaseCheckCallback.
     */
    public void isCoursePurchased(final ParseObject video, final ParseObject course) {
        try {
            // When offline, no query runs and only the network error toast is shown.
            if (DeviceUtils.isNetworkAvailable(context)) {

                String objcCourse = course.getObjectId();
                ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_Subscriptions");
                query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "RrudooAGmZ"));
                query.whereEqualTo("CustomerPtr", ParseObject.createWithoutData("elearning_Customer", prefs.getString("CustomerId", "")));
                query.whereEqualTo("CoursePtr", ParseObject.createWithoutData("elearning_Course", objcCourse));
                // TxnStatus is matched against a string resource, so the stored value must equal
                // that resource text exactly.
                query.whereEqualTo("TxnStatus", context.getString(R.string.str_success));
                query.orderByDescending("updatedAt");
                // EndDate at or after now keeps only subscriptions that have not expired at query
                // time.
                query.whereGreaterThanOrEqualTo("EndDate", new Date());

                LogUtils.logInfo(logTag, "I/P isCoursePurchased AppId =*==" + "YOUR_APP_ID" +
                        ", CLM_CUSTOMER_PTR=" + prefs.getString("CustomerId", "") +
                        ", CLM_COURSE_PTR=" + objcCourse +
                        ", CLM_TXN_STATUS=" + context.getString(R.string.str_success));

                // The progress dialog is shown before the background query starts.
                this.parseHelper.showProgress();
                query.findInBackground(new PurchaseCheckCallback(this, video, course));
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
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it tracks a slot rather than a video.
        return position;
    }

    private void bindProgressHolder(ProgressHolder holder, int position) {
    }

    /**
     * Holder for a loading row from item_loading.
     */
    private class ProgressHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public ProgressHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        }
    }

    /**
     * Holder for item_video. Each view is looked up once, so later binds reuse the references.
     */
    class VideoHolder extends RecyclerView.ViewHolder {
        CardView cardVideo;
        ImageView logoImage, playIcon;
        TextView nameText, durationText;
        RelativeLayout lockedLayout;

        public VideoHolder(View itemView) {
            super(itemView);
            cardVideo = (CardView) itemView.findViewById(R.id.cvVideo);
            logoImage = (ImageView) itemView.findViewById(R.id.ivVideoLogo);

            nameText = (TextView) itemView.findViewById(R.id.tvVideoName);
            durationText = (TextView) itemView.findViewById(R.id.tvDuration);
            playIcon = (ImageView) itemView.findViewById(R.id.ivPlayVidIcon);
            lockedLayout = (RelativeLayout) itemView.findViewById(R.id.rlLocked);
        }
    }
}
