/*
 * Lists course materials as cards with a name, a creation date and icons that mark each item as a
 * PDF, a folder or another file. For a PDF it looks for objectId.pdf in the app's private "myfile"
 * directory and hides the download icon if that file is there. Taps go to MaterialClickListener,
 * which reads coursePurchased, context and lastClickTime from this adapter and may call
 * showPurchaseDialog. The dialog's button is handled by PurchaseDialogClickListener. The list is
 * kept by reference and must be non-null, because getItemCount calls size on it.
 */
package com.gallerex.elearning.adapters;

import android.app.Dialog;
import android.content.Context;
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
import com.gallerex.elearning.utils.DeviceUtils;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.Marker;
import com.parse.ParseObject;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class DownloadsListAdapter extends RecyclerView.Adapter<DownloadsListAdapter.DownloadViewHolder> implements Marker {
    List<ParseObject> files;
    Context context;
    /**
     * Kept as a string, not a boolean: MaterialClickListener compares it case-insensitively with
     * "false" and passes it on as the isCoursePurchased extra.
     */
    String coursePurchased;
    static final String TAG = "com.gallerex.elearning.a.Q";
    /**
     * Time of the last accepted tap in SystemClock.elapsedRealtime milliseconds;
     * MaterialClickListener reads and writes it for its one-second debounce.
     */
    public long lastClickTime = 0;
    DateFormat dateFormat;
    DeviceUtils networkHelper;

    public DownloadsListAdapter(List<ParseObject> list, Context context1, String isCoursePurchased) {
        context = context1;
        files = list;
        networkHelper = new DeviceUtils(context1);
        coursePurchased = isCoursePurchased;
        // Day, month, then the four-digit year, each part zero-padded, so day 5 of month 3 starts
        // "05-03-"; the default locale and time zone apply.
        dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    }

    @NonNull
    @Override
    public DownloadViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_downloads_vlist, parent, false);
        return new DownloadViewHolder(view);
    }

    /**
     * Package-private so MaterialClickListener can call it. It builds a full-width dialog that
     * outside taps do not close, and hands the dialog to PurchaseDialogClickListener so the button
     * can dismiss it.
     */
    final void showPurchaseDialog() {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.popup_purchase_course);
            // The window is sized after setContentView to fill the width while keeping the content
            // height.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            Button btnViewCourse = dialog.findViewById(R.id.btnViewCourse);
            btnViewCourse.setOnClickListener(new PurchaseDialogClickListener(this, dialog));

        } catch (Exception e) {
            LogUtils.logError(TAG, " popUpPurchaseCourse catch e *== " + e);
            Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final DownloadViewHolder holder, final int position) {
        try {
            ParseObject courseMaterial = files.get(position);
            holder.nameText.setText(courseMaterial.getString("Name"));
            // A null creation date throws here, and the catch below logs it without binding the
            // rest of the row.
            String formattedDate = dateFormat.format(courseMaterial.getCreatedAt());
            holder.dateText.setText(formattedDate);
            // Cleared on every bind so a recycled row never shows an old file name.
            holder.fileNameText.setText("");

            final String fileType = courseMaterial.getString("FileType");
            // FileType must be present, since a null value throws into the catch. The match
            // ignores case, so "PDF" and "pdf" are treated the same.
            if (fileType.equalsIgnoreCase("pdf")) {
                // hide the download icon once the PDF is stored locally
                File directory = new File(context.getFilesDir(), "myfile");
                // If the directory is missing, nothing has been downloaded yet, so the icon is
                // shown.
                if (directory.exists()) {
                    // The name is the object id plus ".pdf", so object abc123 maps to
                    // files/myfile/abc123.pdf.
                    File file = new File(directory, courseMaterial.getObjectId() + ".pdf");
                    if (file.exists()) {
                        holder.downloadIcon.setVisibility(View.GONE);
                    } else {
                        holder.downloadIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.downloadIcon.setVisibility(View.VISIBLE);
                }
                holder.folderLayout.setVisibility(View.GONE);
                holder.folderIcon.setVisibility(View.GONE);
            } else if (fileType.equalsIgnoreCase("Folder")) {
                holder.downloadIcon.setVisibility(View.GONE);
                holder.folderLayout.setVisibility(View.VISIBLE);
                holder.folderIcon.setVisibility(View.VISIBLE);
            } else {
                holder.downloadIcon.setVisibility(View.VISIBLE);
                holder.folderLayout.setVisibility(View.GONE);
                holder.folderIcon.setVisibility(View.GONE);
            }

            // The type read above is passed on, so the listener does not read FileType again.
            holder.cardView.setOnClickListener(new MaterialClickListener(this, courseMaterial, fileType));


        } catch (Exception e) {
            LogUtils.logError(TAG, " onBindViewHolder e*== " + e);
        }
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    class DownloadViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView nameText, dateText, fileNameText;
        ImageView downloadIcon, folderIcon;
        RelativeLayout folderLayout;

        public DownloadViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cvRowItem);
            nameText = itemView.findViewById(R.id.tvName);
            fileNameText = itemView.findViewById(R.id.fileName);
            dateText = itemView.findViewById(R.id.tvCreatedDate);
            downloadIcon = itemView.findViewById(R.id.ivDownload);
            folderLayout = itemView.findViewById(R.id.rlFolder);
            folderIcon = itemView.findViewById(R.id.ivFolder);
        }
    }
}
