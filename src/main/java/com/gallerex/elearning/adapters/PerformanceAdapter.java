/*
 * Lists a course's entries (Parse records), each either a "Folder" or a test. Binding reads
 * optional fields with fallbacks, shows a lock for paid entries, and loads the icon through
 * Picasso with a folder or app-logo placeholder. Each row gets listeners built with this adapter:
 * PerformanceFolderClickListener on the card with the resolved type, and for tests
 * LeaderboardClickListener on the leaderboard link with the resolved paid type. Those listeners
 * can reach the package-private fields and showPurchasePopup.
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

public class PerformanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Marker {
    /**
     * Log tag for this adapter's errors.
     */
    static final String tag = "com.gallerex.elearning.a.ma";
    List<ParseObject> items;
    Context context;
    /**
     * Public click timestamp, zero until first set, available to the listeners that receive this
     * adapter.
     */
    public long lastClickTime = 0;
    /**
     * Kept for the listeners given this adapter; this class itself never reads it.
     */
    String courseId = "";

    /**
     * Kept alongside courseId for the listeners; not read within this class.
     */
    boolean isCoursePurchased = false;

    public PerformanceAdapter(List<ParseObject> items, Context context, String courseId, boolean isCoursePurchased) {
        this.context = context;
        this.items = items;
        this.courseId = courseId;
        this.isCoursePurchased = isCoursePurchased;
    }

    class PerformanceViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView subjectView, titleView, groupView, leaderboardView;
        ImageView logoView, lockedView;

        public PerformanceViewHolder(View itemView) {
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
        return new PerformanceViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        try {
            // onCreateViewHolder only creates PerformanceViewHolder, so this cast matches; any
            // failure would land in the catch.
            final PerformanceViewHolder performHolder = (PerformanceViewHolder) holder;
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

            // The lock shows only on an exact, case-sensitive match with lbl_paid; every other
            // value hides it, which also resets recycled rows.
            if (testPaidType.equals(context.getString(R.string.lbl_paid))) {
                performHolder.lockedView.setVisibility(View.VISIBLE);
            } else {
                performHolder.lockedView.setVisibility(View.GONE);
            }

            // Trimmed, so " Folder " matches below; an absent Type becomes "" and the entry is
            // treated as a test.
            String type = "";
            if (item.has("Type") && item.isDataAvailable("Type")) {
                type = item.getString("Type");
                if (type != null && !type.isEmpty()) {
                    type = type.trim();
                }
            }

            // getString may return null, so type is normalized before equals is called on it.
            if (type == null) {
                type = "";
            }

            // Folders hide the leaderboard link explicitly because a recycled holder may have
            // shown it for a test.
            if (type.equals("Folder")) {
                RequestCreator request = Picasso.with(context).load(imageUrl);
                request.placeholder(R.drawable.ic_folder);
                request.into(performHolder.logoView);
                performHolder.leaderboardView.setVisibility(View.GONE);

            } else {
                RequestCreator request = Picasso.with(context).load(imageUrl);
                request.placeholder(R.drawable.app_logo);
                request.into(performHolder.logoView);
                performHolder.leaderboardView.setVisibility(View.VISIBLE);
                // The listener gets the resolved paid type, never null.
                performHolder.leaderboardView.setOnClickListener(new LeaderboardClickListener(this, testPaidType, item));
            }

            performHolder.titleView.setText(item.getString("TestTitle"));
            performHolder.groupView.setText(item.getString("TestDesc"));

            // Every card gets this listener; the resolved type is passed so the listener can tell
            // folders from tests.
            performHolder.cardView.setOnClickListener(new PerformanceFolderClickListener(this, type, item));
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
     * Package-private for listeners in this package; nothing in this class calls it.
     */
    final void showPurchasePopup() {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.popup_purchase_course);
            // Full-width dialog; height follows the content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Touching outside does not close the popup; only the back key or the button's
            // listener does.
            dialog.setCanceledOnTouchOutside(false);

            dialog.show();

            // A missing button id gives null here, and the resulting exception is caught and shown
            // as the error toast.
            Button btnViewCourse = dialog.findViewById(R.id.btnViewCourse);
            btnViewCourse.setOnClickListener(new CancelPurchaseClickListener(this, dialog));

        } catch (Exception e) {
            LogUtils.logError(tag, " popUpPurchaseCourse catch e *== " + e);
            Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
