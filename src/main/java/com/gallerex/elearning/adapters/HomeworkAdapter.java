/*
 * Binds homework records into RecyclerView cards that show the title, description, creation date,
 * batch name and a shortened attachment label. For a record with a usable Attachment value, it
 * checks whether the file, named by the URL's last path segment, is already in the public
 * Downloads folder; this decides whether the download icon shows. It then attaches an
 * AttachmentClickListener that opens or downloads the file. The adapter also holds the state that
 * listener shares: the context, the AppUtils helper for permissions and toasts, and lastClickTime
 * for tap throttling.
 */
package com.gallerex.elearning.adapters;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.AppUtils;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.PreferenceHelper;
import com.parse.ParseObject;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class HomeworkAdapter extends RecyclerView.Adapter<HomeworkAdapter.HomeworkViewHolder> {
    Context context;
    public List<ParseObject> homeworks;
    public AppUtils appHelper;
    DateFormat dateFormat;
    public PreferenceHelper courseAdapter;
    public long lastClickTime;

    public HomeworkAdapter(List<ParseObject> homeworks, Context context) {
        this.lastClickTime = 0;
        this.context = context;
        this.homeworks = homeworks;
        this.appHelper = new AppUtils(this.context);
        this.courseAdapter = new PreferenceHelper(this.context);
        this.dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    }

    @Override
    public void onBindViewHolder(final HomeworkViewHolder holder, int position) {
        try {
            final ParseObject homework = homeworks.get(position);
            holder.title.setText(homework.getString("Title"));
            holder.notes.setText(homework.getString("Description"));
            holder.date.setText(appHelper.getDateFormat().format(homework.getDate("CreationDate")));
            holder.batch.setText(homework.getString("BatchName"));

            final String attachment = homework.getString("Attachment");
            // Null, empty, and values equal (ignoring case) to the compare_str resource all count
            // as no attachment.
            if (attachment != null && !attachment.isEmpty() && !attachment.equalsIgnoreCase(context.getString(R.string.compare_str))) {
                // A value with no slash is kept whole, since lastIndexOf returns -1 and substring
                // starts at 0.
                final String attachmentHomework = attachment.substring(attachment.lastIndexOf("/") + 1);
                // Only the last ten characters are shown; a value ending in "homework1.pdf" shows
                // "ework1.pdf".
                if (attachment.length() > 10) {
                    holder.attachment.setText(attachment.substring(attachment.length() - 10, attachment.length()));
                } else {
                    holder.attachment.setText(attachment);
                }

                // Icon visibility is set in both branches because holders are recycled between
                // rows.
                if (fileExists(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), attachmentHomework)) {
                    holder.downloadIcon.setVisibility(View.GONE);
                } else {
                    holder.downloadIcon.setVisibility(View.VISIBLE);
                }
                // The listener is set only in this branch. A recycled holder keeps its earlier
                // listener, but that listener sees the no-attachment label and does nothing.
                holder.card.setOnClickListener(new AttachmentClickListener(this, holder, attachmentHomework, attachment));
            } else {
                holder.attachment.setText(context.getString(R.string.lbl_no_attachment));
                holder.downloadIcon.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // A binding error leaves the row partly filled and shows a toast.
            LogUtils.logError("Homework Adpater", e.getMessage());
            appHelper.showToast(context.getString(R.string.error_something_went));
        }
    }

    @Override
    public int getItemCount() {
        return homeworks.size();
    }

    @Override
    public HomeworkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_homework_adapter, parent, false);
        return new HomeworkViewHolder(view);
    }

    class HomeworkViewHolder extends RecyclerView.ViewHolder {
        TextView
                title, notes, attachment, date, batch;
        ImageView downloadIcon;
        CardView card;

        public HomeworkViewHolder(View itemView) {
            super(itemView);
            card = (CardView) itemView.findViewById(R.id.cvRowItem);
            title = (TextView) itemView.findViewById(R.id.homeworkTitle);
            notes = (TextView) itemView.findViewById(R.id.homeworkNotes);
            date = (TextView) itemView.findViewById(R.id.homeWorkDate);
            batch = (TextView) itemView.findViewById(R.id.homeWorkBatch);
            attachment = (TextView) itemView.findViewById(R.id.homeworkImage);
            downloadIcon = (ImageView) itemView.findViewById(R.id.ivDownload);
        }
    }

    /**
     * Looks for fileName directly under the given directory; AttachmentClickListener uses this
     * too, so both decide from the same Downloads path.
     */
    public static boolean fileExists(File file, String fileName) {
        File fileToBeChecked = new File(file, fileName);
        return fileToBeChecked.exists();
    }

    // Connectivity is not checked here; always reports online.
    public static boolean isOnline(Context context) {
        return true;
    }
}
