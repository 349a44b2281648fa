/*
 * Binds a list of ParseObjects to notification cards, showing each object's Name and Description.
 * Each bind attaches a new NotificationClickListener to the card. Any failure while binding is
 * only logged, so that row keeps what it last showed.
 */
package com.gallerex.elearning.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.Marker;
import com.parse.ParseObject;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> implements Marker {
    private static final String TAG = "com.gallerex.elearning.a.ia";
    /**
     * The list is kept by reference, so callers that change it must notify the adapter themselves.
     */
    List<ParseObject> items;
    Context context;

    public NotificationAdapter(List<ParseObject> items, Context ctx) {
        this.context = ctx;
        this.items = items;
    }

    @NonNull
    @Override
    public NotificationAdapter.NotificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing the parent
        // still applies its layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);
        return new NotificationAdapter.NotificationViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationAdapter.NotificationViewHolder holder, int position) {
        try {
            // If this throws, for example on an out-of-range position, a recycled card keeps its
            // earlier text.
            ParseObject rdo = items.get(position);
            holder.name.setText(rdo.getString("Name"));
            holder.description.setText(rdo.getString("Description"));

            // A new listener replaces the one from the card's earlier bind, so recycled cards
            // never keep a stale handler.
            holder.cardView.setOnClickListener(new NotificationClickListener(this));
        } catch (Exception e) {
            LogUtils.logError(TAG, " onBindViewHolder e*== " + e);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the card's views once per inflated row, so binds do not search the view tree again.
     */
    class NotificationViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        ImageView logo;
        TextView name;
        TextView description;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cvNotification);
            logo = (ImageView) itemView.findViewById(R.id.ivLogo);
            name = (TextView) itemView.findViewById(R.id.tvName);
            description = (TextView) itemView.findViewById(R.id.tvDesc);
        }
    }
}
