/*
 * Binds a list of batch ParseObjects to cards in a RecyclerView, where a null entry stands for a
 * loading row with a progress bar. Each batch card shows its name, its logo and a comma-joined
 * Days text. Each card also gets a BatchClickListener carrying the batch, the joined days and this
 * adapter, whose context and lastClickTime it reads on tap. The list is kept by reference, so the
 * caller's later changes show once the adapter is notified.
 */
package com.gallerex.elearning.adapters;

import android.content.Context;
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

import org.json.JSONArray;

import java.util.List;

public class BatchListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Marker {
    static final String TAG = "com.gallerex.elearning.a.C";
    private final int TYPE_BATCH = 0;
    private final int TYPE_LOADING = 1;
    /**
     * Time of the last accepted card tap, in elapsedRealtime milliseconds; BatchClickListener
     * reads and writes it, so all cards share one throttle.
     */
    public long lastClickTime = 0;
    Context context;
    List<ParseObject> batches;

    public BatchListAdapter(List<ParseObject> batches, Context activity) {
        this.context = activity;
        this.batches = batches;
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero items, so RecyclerView never asks for a view type or a
        // binding and the direct indexing elsewhere is not reached.
        return (batches == null) ? 0 : batches.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries select the loading layout; any non-null batch uses the card layout.
        return (batches.get(position) == null) ? TYPE_LOADING : TYPE_BATCH;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_BATCH) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_batch_vlist, parent, false);
            BatchViewHolder batchViewholder = new BatchViewHolder(view);
            return batchViewholder;


        } else {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            LoadingViewHolder loadingViewHolder = new LoadingViewHolder(view);
            return loadingViewHolder;


        }


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        try {


            // The branch follows the holder type, so a null entry, which got a LoadingViewHolder,
            // never reaches the batch code that dereferences it.
            if (holder instanceof BatchViewHolder) {

                BatchViewHolder batchHolder = (BatchViewHolder) holder;

                final ParseObject batch = batches.get(position);


                batchHolder.nameText.setText(batch.getString("BatchName"));
                final StringBuilder days = new StringBuilder();
                JSONArray arrDays = batch.getJSONArray("Days");
                // With no Days, durationText is cleared and days stays empty.
                if (arrDays != null && arrDays.length() > 0) {
                    // A separator goes after every element but the last: [Mon, Wed, Fri] becomes
                    // Mon, Wed, Fri, shown as Days: Mon, Wed, Fri.
                    for (int i = 0; i < arrDays.length(); i++) {
                        if (i != arrDays.length() - 1) {
                            days.append(arrDays.get(i) + ", ");
                        } else {
                            days.append(arrDays.get(i));
                        }
                    }
                    batchHolder.durationText.setText("Days: " + days);

                } else {
                    batchHolder.durationText.setText("");
                }

                // A fresh listener on each bind makes a recycled card open the batch now at this
                // position, with this bind's day text.
                batchHolder.card.setOnClickListener(new BatchClickListener(this, batch, days));

                // Picasso shows app_logo in the logo view while BatchLogo loads.
                com.squareup.picasso.RequestCreator batchRequest = com.squareup.picasso.Picasso.with(context).load(batch.getString("BatchLogo"));
                batchRequest.placeholder(R.drawable.app_logo);
                batchRequest.into(batchHolder.logo);


            } else if (holder instanceof LoadingViewHolder) {
                bindLoadingViewHolder((LoadingViewHolder) holder, position);

            }
        } catch (Exception e) {
            // A failure is only logged, so fields set after the failing step keep values from the
            // batch this holder showed before.
            LogUtils.logError(TAG, " onBindViewHolder e*== " + e);
        }

    }

    private void bindLoadingViewHolder(LoadingViewHolder holder, int position) {


    }

    class BatchViewHolder extends RecyclerView.ViewHolder {


        CardView card;
        ImageView logo;
        TextView nameText;
        ImageView lockIcon;
        TextView durationText;

        public BatchViewHolder(@NonNull View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.cvBatch);
            logo = itemView.findViewById(R.id.ivBatchLogo);
            nameText = itemView.findViewById(R.id.tvBatchName);
            durationText = itemView.findViewById(R.id.tvDuration);
            lockIcon = itemView.findViewById(R.id.ivLocked);

        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        }
    }
}
