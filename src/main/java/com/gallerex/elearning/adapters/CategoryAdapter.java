/*
 * Binds a list of Parse category records to list rows, each showing CatName and an optional
 * CatDesc on a gradient background. Positions 0 to 3 get fixed gradients in order. Later positions
 * get one of the same four at random, picked again on every bind. Each row's click goes to a
 * MiscellCategoryClickListener built with this adapter and that row's record. lastClickTime is
 * public mutable state on the adapter that such listeners can reach.
 */
package com.gallerex.elearning.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.Marker;
import com.parse.ParseObject;

import java.util.List;
import java.util.Random;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> implements Marker {
    String tag = CategoryAdapter.class.getName();
    List<ParseObject> items;
    Context context;
    /**
     * Public click timestamp, zero until first set, so click listeners outside this class can read
     * and update it.
     */
    public long lastClickTime = 0;

    public CategoryAdapter(List<ParseObject> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, int position) {

        try {
            // Any failure while binding, such as an index out of range or a missing view, is
            // caught below and only logged, which can leave the row partly bound.
            ParseObject item = items.get(position);
            holder.nameView.setText(item.getString("CatName"));

            // CatDesc is optional. Without a non-empty value the description view is left
            // empty.
            holder.descView.setText("");
            // The key must be both present and fetched before it is read; otherwise the
            // description stays blank.
            if (item.has("CatDesc") && item.isDataAvailable("CatDesc")) {
                String catDesc = item.getString("CatDesc");
                if (catDesc != null && !catDesc.isEmpty()) {
                    holder.descView.setText(catDesc);
                }
            }

            // Positions 0 to 3 map to gradients 1 to 4, so the first four rows always show all
            // four backgrounds in a fixed order.
            if (position == 0) {
                holder.layoutMain.setBackgroundResource(R.drawable.gradient_background1);
            } else if (position == 1) {
                holder.layoutMain.setBackgroundResource(R.drawable.gradient_background2);
            } else if (position == 2) {
                holder.layoutMain.setBackgroundResource(R.drawable.gradient_background3);
            } else if (position == 3) {
                holder.layoutMain.setBackgroundResource(R.drawable.gradient_background4);
            } else {
                Random t = new Random();
                // nextInt(4) yields 0 to 3, so random is 1 to 4 and one branch below always
                // matches; for example 2 selects gradient_background2. Because it is drawn on each
                // bind, a row scrolled away and back may change colour.
                int random = t.nextInt(4) + 1;
                LogUtils.logInfo(tag, "random*==" + random);

                if (random == 1) {
                    holder.layoutMain.setBackgroundResource(R.drawable.gradient_background1);
                } else if (random == 2) {
                    holder.layoutMain.setBackgroundResource(R.drawable.gradient_background2);
                } else if (random == 3) {
                    holder.layoutMain.setBackgroundResource(R.drawable.gradient_background3);
                } else if (random == 4) {
                    holder.layoutMain.setBackgroundResource(R.drawable.gradient_background4);
                }
            }

            // A new listener on each bind ties the click to the record now shown, so a recycled
            // view never keeps the previous row's record.
            holder.layoutMain.setOnClickListener(new MiscellCategoryClickListener(this, item));
        } catch (Exception e) {
            LogUtils.logError(tag, "onBindViewHolder e *==" + e);
        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null here; there is no guard.
        return items.size();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout's parameters are resolved.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_miscell_hlist, parent, false);
        return new CategoryViewHolder(v);
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout layoutMain;
        public TextView nameView;
        public TextView descView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            // These ids must exist in item_miscell_hlist; a missing one leaves a field null, and
            // binding then fails into the catch.
            nameView = (TextView) itemView.findViewById(R.id.tvCategory);
            layoutMain = (LinearLayout) itemView.findViewById(R.id.layout_main);
            descView = itemView.findViewById(R.id.tvCatDesc);
        }
    }
}
