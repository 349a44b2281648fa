/*
 * Binds a list of Parse video records to dashboard rows, each showing the video name, the title of
 * the course it points to and a Picasso-loaded thumbnail. onCreateViewHolder inflates the row and
 * caches its views in ViewHolder. onBindViewHolder fills them from the record at the given
 * position and attaches a VideoItemClickListener2 that receives this adapter, the course, the
 * resolved type, the video and the course title. Rows whose Type is "Folder" get a folder
 * placeholder and no play icon, and every other type takes the video branch.
 * showCourseNotExistDialog shows a one-button message popup to callers in this package.
 */
package com.gallerex.elearning.adapters;

import android.app.Dialog;
import android.content.Context;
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
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.Marker;
import com.parse.ParseObject;

import java.util.List;
import java.util.Random;

public class CourseVideoAdapter extends RecyclerView.Adapter<CourseVideoAdapter.ViewHolder> implements Marker {

    /**
     * Backing list read by position; the constructor stores the caller's reference, so the
     * caller's later edits show up once the adapter is notified.
     */
    List<ParseObject> videos;
    Context context;
    /**
     * Not read or written in this class; it is public, so code holding the adapter can reach it.
     */
    public long lastClickTime = 0;

    static final String TAG = "com.gallerex.elearning.a.x";

    public CourseVideoAdapter(List<ParseObject> objectList, Context context) {
        this.videos = objectList;
        this.context = context;

    }

    @Override
    public CourseVideoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false uses the parent's layout params but lets RecyclerView
        // attach the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_dashboard_video, parent, false);
        CourseVideoAdapter.ViewHolder vh = new CourseVideoAdapter.ViewHolder(view);
        return vh;
    }


    /**
     * Looks each row view up once per inflated layout, so rebinding a recycled row does not repeat
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout mainLayout;
        public TextView title, courseTitle;
        public ImageView courseImage, playIcon;

        public ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tvVideoTitle);
            courseImage = (ImageView) view.findViewById(R.id.img_course);
            playIcon = (ImageView) view.findViewById(R.id.ivPlayVidIcon);
            mainLayout = (LinearLayout) view.findViewById(R.id.layout_main);
            courseTitle = (TextView) view.findViewById(R.id.tvCourseTitle);
        }
    }

    @Override
    public void onBindViewHolder(CourseVideoAdapter.ViewHolder holder, final int position) {
        // Any exception while binding is logged, and the row keeps whatever was set before the
        // failure, so one bad record does not crash the list.
        try {

            final ParseObject videoObj = videos.get(position);
            // CoursePtr is optional; without it courseObj stays null, the course title view is not
            // touched, and an empty course title goes to the click listener.
            final ParseObject courseObj = videoObj.has("CoursePtr") ? videoObj.getParseObject("CoursePtr") : null;

            String type = "";
            String courseTitle = "";
            if (courseObj != null) {
                Random random = new Random();
                // nextInt(4) yields 0 to 3, so coicevar is 1 to 4 and a new color is picked on
                // every bind; for example, nextInt returning 2 gives 3 and clr14.
                int coicevar = 1 + random.nextInt(4);
                switch (coicevar) {
                    case 1: {
                        holder.courseTitle.setTextColor(context.getResources().getColor(R.color.clr12));
                        break;
                    }
                    case 2: {
                        holder.courseTitle.setTextColor(context.getResources().getColor(R.color.clr13));
                        break;
                    }
                    case 3: {
                        holder.courseTitle.setTextColor(context.getResources().getColor(R.color.clr14));
                        break;
                    }
                    case 4: {
                        holder.courseTitle.setTextColor(context.getResources().getColor(R.color.clr15));
                        break;
                    }
                    default: {
                        holder.courseTitle.setTextColor(context.getResources().getColor(R.color.clrText));
                        break;
                    }
                }

                courseTitle = courseObj.getString("CourseTitle");
                holder.courseTitle.setText(courseTitle);
            }

            holder.title.setText(videoObj.getString("VideoName"));


            // isDataAvailable guards against a record whose fields were not fetched; a missing,
            // null or empty Type falls back to "Video".
            type = videoObj.has("Type") && videoObj.isDataAvailable("Type") ? videoObj.getString("Type") : "";

            if (type == null || type.isEmpty()) type = "Video";

            // The listener gets the resolved type, never null or empty, and an empty course title
            // when there is no course.
            holder.mainLayout.setOnClickListener(new VideoItemClickListener2(this, courseObj, type, videoObj, courseTitle));
            if (type.equals("Folder")) {
                String logo = videoObj.getString("VideoLogo");
                // An empty VideoLogo becomes null, which Picasso treats as no image, so only the
                // folder placeholder is shown.
                com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.with(this.context).load(logo == null || logo.isEmpty() ? null : logo);
                request.placeholder(R.drawable.ic_folder);
                request.into(holder.courseImage);
                holder.playIcon.setVisibility(View.GONE);
            } else {
                holder.playIcon.setVisibility(View.VISIBLE);
                // Unlike the folder branch, a missing logo loads the app logo resource directly
                // instead of using it as a placeholder.
                String image = videoObj.has("VideoLogo") ? videoObj.getString("VideoLogo") : "";
                if (image == null) image = "";
                com.squareup.picasso.RequestCreator request;
                if (image.isEmpty()) {
                    request = com.squareup.picasso.Picasso.with(context).load(R.drawable.app_logo);
                } else {
                    request = com.squareup.picasso.Picasso.with(context).load(image);
                    request.placeholder(R.drawable.app_logo);
                }
                request.into(holder.courseImage);
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "onBindViewHolder e *==" + e);
        }

    }



    /**
     * Builds a full-width popup that a tap outside cannot close, and overwrites its title and
     * button text; the button's VideoDialogDismissListener receives this adapter and the dialog.
     */
    final void showCourseNotExistDialog() {
        try {
            final Dialog loginDialog = new Dialog(context);
            loginDialog.setContentView(R.layout.popup_purchase_course);
            loginDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            loginDialog.setCanceledOnTouchOutside(false);
            loginDialog.show();

            TextView title = (TextView) loginDialog.findViewById(R.id.tvTitle);
            Button btnViewMyCourse = (Button) loginDialog.findViewById(R.id.btnViewCourse);
            title.setText(context.getString(R.string.msg_course_not_exist));
            btnViewMyCourse.setText(context.getString(R.string.lbl_ok));

            btnViewMyCourse.setOnClickListener(new VideoDialogDismissListener(this, loginDialog));

        } catch (Exception e) {
            // Any failure while building the dialog is logged and reported with a generic error
            // toast.
            LogUtils.logError(TAG, " popUpPurchaseCourse catch e *== " + e);
            Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();

        }

    }


    @Override
    public int getItemCount() {
        // Requires a non-null list; a null list throws here.
        return videos.size();
    }

}
