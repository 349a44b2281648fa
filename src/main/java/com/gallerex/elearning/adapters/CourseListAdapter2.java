/*
 * Binds a list of Parse course records to item_course rows in a RecyclerView. Each row gets the
 * CourseTitle text in one of four colors picked at random, a free or lock icon decided by
 * CoursePaidType, and the CourseLogo image loaded by Picasso over the app logo placeholder. Taps
 * on a row's main layout go to a CourseClickListener2 that is built with this adapter and that
 * row's course.
 */
package com.gallerex.elearning.adapters;

import android.content.Context;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.Marker;
import com.parse.ParseObject;

import java.util.List;
import java.util.Random;

public class CourseListAdapter2 extends RecyclerView.Adapter<CourseListAdapter2.CourseViewHolder> implements Marker {

    String logTag = CourseListAdapter2.class.getName();
    Context context;
    /**
     * The caller's list reference is kept, not copied, so getItemCount and binding always reflect
     * that list's current contents.
     */
    List<ParseObject> courses;
    public long lastClickTime = 0;

    public CourseListAdapter2(List<ParseObject> moviesList, Context context) {
        this.courses = moviesList;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(CourseViewHolder holder, int position) {
        ParseObject course = courses.get(position);
        // Random title color
        Random rand = new Random();
        // nextInt(4) returns 0 to 3, so num is 1 to 4 and one of clr12 to clr15 is chosen. A new
        // draw happens on every bind, so a row can change color when it scrolls back into view.
        int num = rand.nextInt(4) + 1;

        switch (num) {
            case 1:

                holder.title.setTextColor(context.getResources().getColor(R.color.clr12));
                break;
            case 2:
                holder.title.setTextColor(context.getResources().getColor(R.color.clr13));
                break;
            case 3:
                holder.title.setTextColor(context.getResources().getColor(R.color.clr14));
                break;
            case 4:
                holder.title.setTextColor(context.getResources().getColor(R.color.clr15));
                break;
            default:
                holder.title.setTextColor(context.getResources().getColor(R.color.clrText));
                break;
        }

        holder.title.setText(course.getString("CourseTitle"));
        String coursePaidType = course.getString("CoursePaidType");
        // Only the exact string Free shows the blue free icon. Any other value, null included,
        // shows the red lock.
        if ("Free".equals(coursePaidType)) {
            holder.paidTypeIcon.setBackgroundResource(R.drawable.ic_free_blue);
        } else {
            holder.paidTypeIcon.setBackgroundResource(R.drawable.ic_lock_red);
        }
        // A new listener is built on each bind so that a recycled row always carries the course it
        // is now showing.
        holder.mainLayout.setOnClickListener(new CourseClickListener2(this, course));
        // Picasso shows app_logo until the CourseLogo image has loaded into the row.
        RequestCreator req = Picasso.with(context).load(course.getString("CourseLogo"));
        req.placeholder(R.drawable.app_logo);
        req.into(holder.image);
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_course, parent, false);

        return new CourseViewHolder(itemView);
    }

    public class CourseViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView image;
        public LinearLayout mainLayout;
        public ImageView paidTypeIcon;

        public CourseViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_course_title);
            image = (ImageView) view.findViewById(R.id.img_course);
            mainLayout = (LinearLayout) view.findViewById(R.id.layout_main);
            paidTypeIcon = (ImageView) view.findViewById(R.id.ivCoursePaidType);
        }
    }

}
