/*
 * Binds Parse records for miscellaneous material to item_miscell_vlist cards, each showing a name,
 * the creation date and an optional description. FileType decides which icons appear. A pdf hides
 * the download icon once a local copy exists in internal storage, a folder shows the folder layout
 * and icon, and other types show the download icon. Every card gets a MiscellClickListener built
 * with this adapter, so taps share its lastClickTime and start activities from its context.
 */
package com.gallerex.elearning.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class MiscellListAdapter extends RecyclerView.Adapter<MiscellListAdapter.MiscellViewHolder> implements Marker {
   public long lastClickTime = 0;
    Context context;
    List<ParseObject> items;
    DeviceUtils networkHelper;
    /**
     * Static and package-visible so MiscellClickListener logs its errors under the same tag.
     */
    static final String logTag = "com.gallerex.elearning.a.ga";
    /**
     * Formats creation dates as day-month-year with a four-digit year.
     */
    DateFormat dateFormat;

    public MiscellListAdapter(List<ParseObject> moviesList, Context context) {
        this.context = context;
        this.items = moviesList;
        networkHelper = new DeviceUtils(context);
        dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    }

    class MiscellViewHolder extends RecyclerView.ViewHolder {
        TextView name, createdDate, description, fileName;
        RelativeLayout folderLayout;
        ImageView folderIcon, download;
        CardView card;

        public MiscellViewHolder(View view) {
            super(view);
            card = (CardView) view.findViewById(R.id.cvRowItem);
            name = (TextView) view.findViewById(R.id.tvName);
            fileName = (TextView) view.findViewById(R.id.fileName);
            createdDate = (TextView) view.findViewById(R.id.tvCreatedDate);
            download = (ImageView) view.findViewById(R.id.ivDownload);
            folderLayout = (RelativeLayout) view.findViewById(R.id.rlFolder);
            folderIcon = (ImageView) view.findViewById(R.id.ivFolder);
            description = (TextView) view.findViewById(R.id.tvDesc);
        }
    }

    @Override
    public MiscellViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_miscell_vlist, parent, false);

        return new MiscellViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MiscellViewHolder holder, int position) {
        try {
            ParseObject obj = items.get(position);
            holder.name.setText(obj.getString("Name"));

            String createdAt = dateFormat.format(obj.getCreatedAt());
            holder.createdDate.setText(createdAt);
            // Cleared on every bind so a recycled card does not keep another row's file name.
            holder.fileName.setText("");
            String fileType = obj.getString("FileType");
            // A null FileType throws here. The catch logs it and skips the rest of the binding,
            // including the click listener.
            if (fileType.equalsIgnoreCase("pdf")) {
                // Hide the download icon when the pdf is already stored locally
                File internalStorageDir = new File(context.getFilesDir(), "myfile");
                if (internalStorageDir.exists()) {
                    File f1 = new File(internalStorageDir, obj.getObjectId() + ".pdf");
                    if (f1.exists()) {
                        holder.download.setVisibility(View.GONE);
                    }
                } else {
                    holder.download.setVisibility(View.VISIBLE);
                }
                holder.folderLayout.setVisibility(View.GONE);
                holder.folderIcon.setVisibility(View.GONE);
            } else if (fileType.equalsIgnoreCase("Folder")) {
                holder.download.setVisibility(View.GONE);
                holder.folderLayout.setVisibility(View.VISIBLE);
                holder.folderIcon.setVisibility(View.VISIBLE);
            } else {
                holder.download.setVisibility(View.VISIBLE);
                holder.folderLayout.setVisibility(View.GONE);
                holder.folderIcon.setVisibility(View.GONE);
            }
            holder.card.setOnClickListener(new MiscellClickListener(this, fileType, obj));
            String desc = "";
            // Description is read only when it is present and fetched. Otherwise desc stays empty,
            // and the view is hidden as it is for a null or empty value.
            if(obj.has("Description") && obj.isDataAvailable("Description")) {
                desc = obj.getString("Description");
            }
            if(desc!=null && !desc.isEmpty()) {
                holder.description.setVisibility(View.VISIBLE);
                holder.description.setText(desc);
            }else{
                holder.description.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogUtils.logError(logTag, " onBindViewHolder e*== " + e);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


}
