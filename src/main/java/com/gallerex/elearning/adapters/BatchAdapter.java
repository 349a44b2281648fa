/*
 * Binds batch records into RecyclerView rows. Each row shows the batch name in a randomly chosen
 * accent color and the timetable image, which Picasso loads. While binding, the batch's Days array
 * is joined into a comma-separated string and passed with the batch to a BatchClickListener2
 * attached to the row. lastClickTime is shared by every row's listener so that repeated taps are
 * dropped.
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
import com.gallerex.elearning.utils.Marker;
import com.parse.ParseObject;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.List;
import java.util.Random;

public class BatchAdapter extends RecyclerView.Adapter<BatchAdapter.BatchViewHolder> implements Marker {
    String TAG = BatchAdapter.class.getName();
    List<ParseObject> batches;
    Context context;
    /**
     * Updated by BatchClickListener2; the starting value of 0 lets the first tap through.
     */
    public long lastClickTime = 0;

    public class BatchViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView image, paidIcon;
        public LinearLayout layout;

        public BatchViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_batch_title);
            image = (ImageView) view.findViewById(R.id.img_batch);
            layout = (LinearLayout) view.findViewById(R.id.layout_main);
            paidIcon = (ImageView) view.findViewById(R.id.ivbatchPaidType);
        }
    }

    public BatchAdapter(List<ParseObject> batches, Context context) {
        this.batches = batches;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(BatchViewHolder holder, int position) {
        ParseObject batch = batches.get(position);
        Random r = new Random();
        // nextInt(4) + 1 gives 1 to 4, so one of the four cases always matches and the default
        // branch is never taken. The color is chosen again each time a row is rebound, for example
        // after scrolling.
        int colorIndex = r.nextInt(4) + 1;
        switch (colorIndex) {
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

        }
        holder.title.setText(batch.getString("BatchName"));
        StringBuilder builder = new StringBuilder();
        // Joins the days with ", " and none after the last, so ["Mon","Wed","Fri"] becomes "Mon,
        // Wed, Fri". A missing or empty array leaves the builder empty.
        try {
            JSONArray daysList = batch.getJSONArray("Days");

            if (daysList != null) {
                if (daysList.length() > 0) {
                    for (int i = 0; i < daysList.length(); i++) {
                        if (i != daysList.length() - 1) {
                            builder.append(daysList.get(i) + ", ");
                        } else {
                            builder.append(daysList.get(i));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // On a JSON error, the days already appended are kept and still passed to the
            // listener.
            e.printStackTrace();
        }
        // A new listener is created on each bind, holding this row's batch and days.
        holder.layout.setOnClickListener(new BatchClickListener2(this, batch, builder));
        com.squareup.picasso.RequestCreator imageRequest = com.squareup.picasso.Picasso.with(context).load(batch.getString("TimeTableImg"));
        // The app logo shows until the timetable image loads.
        imageRequest.placeholder(R.drawable.app_logo);
        imageRequest.into(holder.image);
    }

    @Override
    public int getItemCount() {
        return batches.size();
    }

    @Override
    public BatchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_batch, parent, false);
        return new BatchViewHolder(view);
    }
}
