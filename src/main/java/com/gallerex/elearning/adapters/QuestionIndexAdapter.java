/*
 * Shows a strip of question numbers for a test, each with a status icon. items and statusIds are
 * parallel: position i shows the label i + 1 and the drawable statusIds[i]. It also gets a
 * QuestionClickListener that hands items[i] and i back to the owning TestAct. The caller keeps
 * both arrays and must notify the adapter after changing statusIds for the icons to refresh.
 */
package com.gallerex.elearning.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.activities.TestAct;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.Marker;
import com.parse.ParseObject;

import java.util.List;

public class QuestionIndexAdapter extends RecyclerView.Adapter<QuestionIndexAdapter.QuestionViewHolder> implements Marker {
    static final String tag = "com.gallerex.elearning.a.o";
    List<ParseObject> items;
    /**
     * Kept as TestAct rather than a plain Context so the click listener can call showQuestion on
     * it.
     */
    TestAct activity;
    Context context;
    /**
     * Shared debounce timestamp for every question number in the strip.
     */
    public long lastClickTime = 0;
    String courseId = "";
    /**
     * Drawable resource ids, one per question and indexed like items, so the array must be at
     * least as long as items.
     */
    int statusIds[];

    public QuestionIndexAdapter(List<ParseObject> items, TestAct activity, int statusIds[], String courseId) {
        this.items = items;
        this.activity = activity;
        // Application context, used by the listener for strings and toasts; the activity is kept
        // separately for callbacks.
        this.context = activity.getApplicationContext();
        this.statusIds = statusIds;
        this.courseId = courseId;
    }

    public class QuestionViewHolder extends RecyclerView.ViewHolder {
        public TextView indexView;
        public ImageView statusView;
        public LinearLayout layoutStatus;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            indexView = itemView.findViewById(R.id.tvQuesIndex);
            statusView = itemView.findViewById(R.id.ivQStatus);
            layoutStatus = itemView.findViewById(R.id.llQStatus);
        }
    }

    @Override
    public void onBindViewHolder(final QuestionViewHolder holder, final int position) {
        try {
            final ParseObject item = items.get(position);
            // Labels are one-based: position 0 shows "1".
            holder.indexView.setText((position + 1) + "");
            holder.indexView.setOnClickListener(new QuestionClickListener(this, item, position));

            // If statusIds is shorter than items, this throws after the label and listener are
            // set, and the catch only logs it, so the row keeps whatever icon it had.
            holder.statusView.setImageResource(statusIds[position]);
        } catch (Exception e) {
            LogUtils.logError(tag, "onBindViewHolder e *==" + e);
        }
    }

    @Override
    public int getItemCount() {
        // The count follows items only; the length of statusIds is not checked.
        return items.size();
    }

    @Override
    public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_questions_hlist, parent, false);
        return new QuestionViewHolder(v);
    }
}
