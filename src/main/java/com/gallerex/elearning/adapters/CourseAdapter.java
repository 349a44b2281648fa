/*
 * Lists a course's entries (Parse records), each either a "Folder" or a test. Binding reads
 * optional fields with fallbacks, shows a lock for paid entries, and loads the icon through
 * Picasso with a folder or app-logo placeholder. The card goes to CourseClickListener3, which
 * opens subfolders. For tests, the leaderboard link goes to LeaderboardClickListener2, which
 * either opens the leaderboard or calls showPurchasePopup. Those listeners read the
 * package-private context, courseId and isCoursePurchased and share lastClickTime, so one debounce
 * covers every row.
 */
package com.gallerex.elearning.adapters;

import android.app.Dialog;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.Marker;
import com.parse.ParseObject;

import java.util.List;

public class CourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Marker {
    /**
     * Log tag used here and by the listener classes built with this adapter.
     */
    static final String tag = "com.gallerex.elearning.a.qa";
    List<ParseObject> items;
    Context context;
    /**
     * Written by every listener of this adapter, so a click on one row within the threshold also
     * blocks clicks on any other row or link.
     */
    public long lastClickTime = 0;
    /**
     * Passed on unchanged when a folder is opened, so the next list level stays in the same
     * course.
     */
    String courseId = "";

    /**
     * When true, paid tests open their leaderboard directly instead of the purchase popup.
     */
    boolean isCoursePurchased = false;

    public CourseAdapter(List<ParseObject> items, Context context, String courseId, boolean isCoursePurchased) {
        this.context = context;
        this.items = items;
        this.courseId = courseId;
        this.isCoursePurchased = isCoursePurchased;
    }

    class CourseViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView subjectView, titleView, groupView, leaderboardView;
        ImageView logoView, lockedView;

        public CourseViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cvTestInfo);
            logoView = (ImageView) itemView.findViewById(R.id.ivTestInfoLogo);
            subjectView = (TextView) itemView.findViewById(R.id.tvSubName);
            titleView = (TextView) itemView.findViewById(R.id.tvTestTitle);
            groupView = (TextView) itemView.findViewById(R.id.tvTestGroup);
            leaderboardView = itemView.findViewById(R.id.tvViewLeaderBoard);
            lockedView = itemView.findViewById(R.id.ivLocked);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_performance_vlist, parent, false);
        return new CourseViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        try {
            // onCreateViewHolder only creates CourseViewHolder, so this cast matches; any failure
            // would land in the catch.
            final CourseViewHolder coursHolder = (CourseViewHolder) holder;
            final ParseObject item = items.get(position);

            String imageUrl = "";
            if (item.has("ImgIcon") && item.isDataAvailable("ImgIcon")) {
                imageUrl = item.getString("ImgIcon");
            }

            // Picasso's load rejects an empty string, so a missing or empty ImgIcon is replaced by
            // a non-empty value and the placeholder is shown in the meantime.
            if (imageUrl == null || imageUrl.isEmpty()) {
                imageUrl = "ab";
            }

            // A missing, null or empty TestPaidType counts as the free label.
            String testPaidType = context.getString(R.string.lbl_free);

            if (item.has("TestPaidType") && item.isDataAvailable("TestPaidType")) {
                testPaidType = item.getString("TestPaidType");
                if (testPaidType == null || testPaidType.isEmpty()) {
                    testPaidType = context.getString(R.string.lbl_free);
                }
            }

            // The lock shows only on an exact, case-sensitive match with the lbl_paid string; any
            // other value hides it, which also resets recycled rows.
            if (testPaidType.equals(context.getString(R.string.lbl_paid))) {
                coursHolder.lockedView.setVisibility(View.VISIBLE);
            } else {
                coursHolder.lockedView.setVisibility(View.GONE);
            }

            // Type is trimmed, so " Folder " counts as a folder; an absent Type becomes "" and the
            // entry is treated as a test.
            String type = "";
            if (item.has("Type") && item.isDataAvailable("Type")) {
                type = item.getString("Type");
                if (type != null && !type.isEmpty()) {
                    type = type.trim();
                }
            }

            // getString can return null when the key holds no string, so the value is normalized
            // before equals is called on it.
            if (type == null) {
                type = "";
            }

            // Folders get no leaderboard link; it is hidden explicitly because a recycled holder
            // may have shown it for a test.
            if (type.equals("Folder")) {
                RequestCreator request = Picasso.with(context).load(imageUrl);
                request.placeholder(R.drawable.ic_folder);
                request.into(coursHolder.logoView);
                coursHolder.leaderboardView.setVisibility(View.GONE);

            } else {
                RequestCreator request = Picasso.with(context).load(imageUrl);
                request.placeholder(R.drawable.app_logo);
                request.into(coursHolder.logoView);
                coursHolder.leaderboardView.setVisibility(View.VISIBLE);
                // The listener receives the resolved paid type, so a missing value reaches it as
                // the free label.
                coursHolder.leaderboardView.setOnClickListener(new LeaderboardClickListener2(this, testPaidType, item));
            }

            coursHolder.titleView.setText(item.getString("TestTitle"));
            coursHolder.groupView.setText(item.getString("TestDesc"));

            // The card listener is set for every entry, but CourseClickListener3 acts only on
            // folders.
            coursHolder.cardView.setOnClickListener(new CourseClickListener3(this, type, item));
        } catch (Exception e) {
            LogUtils.logError(tag, " onBindViewHolder e*== " + e);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    /**
     * Package-private so LeaderboardClickListener2 can call it when a paid test of an unpurchased
     * course is tapped.
     */
    final void showPurchasePopup() {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.popup_purchase_course);
            // Makes the dialog span the full width, with height following its content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Touching outside does not close the popup; the button's listener dismisses it.
            dialog.setCanceledOnTouchOutside(false);

            dialog.show();

            // If the layout lacks this id, the null button throws, and the catch shows the error
            // toast.
            Button btnViewCourse = dialog.findViewById(R.id.btnViewCourse);
            btnViewCourse.setOnClickListener(new ViewCourseClickListener3(this, dialog));

        } catch (Exception e) {
            LogUtils.logError(tag, " popUpPurchaseCourse catch e *== " + e);
            Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
