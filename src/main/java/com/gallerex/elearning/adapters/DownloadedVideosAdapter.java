/*
 * Fills a RecyclerView with downloaded videos held as ParseObjects, each row showing the VideoName
 * and SubjectName fields. Each bind gives the row two fresh listeners holding that row's object:
 * VideoItemClickListener on the card and DeleteClickListener on the delete icon. Both listeners
 * read this adapter's context, activity and lastClick fields, so those fields are package-visible
 * and act as state shared across all rows.
 */
package com.gallerex.elearning.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.activities.VideosDownloadedAct;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.Marker;
import com.parse.ParseObject;

import java.text.SimpleDateFormat;
import java.util.List;

public class DownloadedVideosAdapter extends RecyclerView.Adapter<DownloadedVideosAdapter.DownloadHolder> implements Marker {
    /**
     * Package-visible so both click listeners log under the same tag as the adapter.
     */
    static final String TAG = "com.gallerex.elearning.a.W";
    /**
     * Time of the last accepted card tap, from SystemClock.elapsedRealtime; one value covers every
     * row, so an accepted tap on any row blocks taps on all rows for two seconds.
     */
    public long lastClick = 0;
    Context context;
    VideosDownloadedAct activity;
    SimpleDateFormat dateFormat;
    List<ParseObject> videos;

    class DownloadHolder extends RecyclerView.ViewHolder {
        androidx.cardview.widget.CardView card;
        ImageView deleteButton;
        TextView name, subject;

        public DownloadHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.cv);
            deleteButton = itemView.findViewById(R.id.ivDelete);
            name = itemView.findViewById(R.id.tvVidName);
            subject = itemView.findViewById(R.id.tvSubName);
        }
    }

    public DownloadedVideosAdapter(List<ParseObject> videos, Context context, VideosDownloadedAct activity) {
        this.context = context;
        this.videos = videos;
        this.activity = activity;
        this.dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    }

    /**
     * Listeners are rebuilt on every bind so a recycled holder never keeps a previous row's
     * object; an exception is logged and stops binding at the step that failed.
     */
    public void onBindViewHolder(DownloadHolder holder, int position) {
        try {
            ParseObject async = this.videos.get(position);
            holder.name.setText(async.getString("VideoName"));
            holder.subject.setText(async.getString("SubjectName"));
            holder.card.setOnClickListener(new VideoItemClickListener(this, async));
            holder.deleteButton.setOnClickListener(new DeleteClickListener(this, async, position));
        } catch (Exception e) {
            LogUtils.logError(TAG, " onBindViewHolder e*== " + e);
        }
    }

    public int getItemCount() {
        return this.videos.size();
    }

    public DownloadHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DownloadHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hls_vid_dow_list, parent, false));
    }
}
