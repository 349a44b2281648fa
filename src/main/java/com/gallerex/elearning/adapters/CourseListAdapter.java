/*
 * Shows course ParseObjects in a RecyclerView. Each non-null entry becomes a card with a logo,
 * title, duration and a lock icon for paid courses, and each null entry becomes a loading row with
 * a progress bar. getItemViewType picks the row kind by checking the entry for null, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder fills only course rows, and a
 * tap on a course card goes to a CourseClickListener built with this adapter and the course. The
 * list is kept by reference, so whoever changes it must also notify the adapter.
 */
package com.gallerex.elearning.adapters;

import android.content.Context;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.Marker;
import com.parse.ParseObject;

import java.util.List;

public class CourseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Marker {
    /**
     * Public so a click listener built with this adapter can read and update it; 0 means no tap
     * has been recorded yet.
     */
    public long lastClickTime = 0;
    /**
     * View type codes returned by getItemViewType; onCreateViewHolder treats any value other than
     * itemViewType as the loading layout.
     */
    private final int itemViewType = 0;
    private final int loadingViewType = 1;
    /**
     * Entries may be null, and a null entry marks the loading row.
     */
    List<ParseObject> courses;
    Context context;
    static final String TAG = "com.gallerex.elearning.a.N";

    public CourseListAdapter(List<ParseObject> list, Context context1) {
        context = context1;
        courses = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == itemViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_vlist, parent, false);
            return new CourseViewHolder(view);

        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            return new ProgressViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        try {
            if (holder instanceof CourseViewHolder) {
                CourseViewHolder courseHolder = (CourseViewHolder) holder;
                ParseObject courseObj = courses.get(position);

                String logoPath = courseObj.getString("CourseLogo");
                // A null or empty logo path is passed as null, so Picasso only sets the
                // placeholder; Picasso rejects an empty string path.
                RequestCreator builder = Picasso.with(context).load(logoPath == null || logoPath.isEmpty() ? null : logoPath);
                builder.placeholder(R.drawable.app_logo);
                builder.into(courseHolder.logo);

                courseHolder.titleText.setText(courseObj.getString("CourseTitle"));
                // Duration and unit are joined by a space, so 6 and "Weeks" give "6 Weeks"; a
                // missing Duration prints as "null".
                String duracionStr = courseObj.getNumber("Duration") + " " + courseObj.getString("Unit");
                courseHolder.durationText.setText(duracionStr);

                // The constant is on the left, so a missing CoursePaidType counts as not paid.
                // Both branches set visibility because a recycled holder keeps its last state.
                if ("Paid".equals(courseObj.getString("CoursePaidType")))
                    courseHolder.lockIcon.setVisibility(View.VISIBLE);
                else
                    courseHolder.lockIcon.setVisibility(View.GONE);

                // A new listener is made on each bind, so a tap always refers to the course now
                // shown by this holder.
                courseHolder.cardView.setOnClickListener(new CourseClickListener(this, courseObj));

            } else if (holder instanceof ProgressViewHolder) {
                bindProgressHolder((ProgressViewHolder) holder, position);
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, " onBindViewHolder e*== " + e);
        }
    }

    /**
     * Loading rows take no data; the progress bar runs as inflated.
     */
    private void bindProgressHolder(ProgressViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so RecyclerView never asks getItemViewType about a
        // position.
        return (courses == null) ? 0 : courses.size();
    }

    // a null entry stands for the loading row
    @Override
    public int getItemViewType(int position) {
        return (courses.get(position) == null) ? loadingViewType : itemViewType;
    }

    /**
     * Holds the views of item_course_vlist, looked up once when the holder is created.
     */
    class CourseViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        ImageView logo, lockIcon;
        TextView titleText, durationText;

        public CourseViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cvCourse);
            logo = itemView.findViewById(R.id.ivCourseLogo);
            titleText =itemView.findViewById(R.id.tvCourseName);
            durationText = itemView.findViewById(R.id.tvDuration);
            lockIcon = itemView.findViewById(R.id.ivLocked);
        }
    }

    private class ProgressViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public ProgressViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar);
        }
    }
}
