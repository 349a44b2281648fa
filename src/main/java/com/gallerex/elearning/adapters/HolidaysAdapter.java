/*
 * RecyclerView adapter that shows one text row per item, formatting each item's AttDate field as a
 * date. The list is held by reference, so callers must notify the adapter after changing it.
 */
package com.gallerex.elearning.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.gallerex.elearning.utils.Marker;
import com.parse.ParseObject;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Lists the holiday rows of a month by their date.
 */
public class HolidaysAdapter extends RecyclerView.Adapter<HolidaysAdapter.HolidayViewHolder> implements Marker {
    private static final String TAG = HolidaysAdapter.class.getName();
    /**
     * Raw objects; each must be a ParseObject with a date stored under AttDate.
     */
    List<Object> items;
    SimpleDateFormat dateFormat;

    public HolidaysAdapter(List<Object> items) {
        this.items = items;
        // Built once per adapter and reused for every row. The pattern gives a two-digit day and
        // month and a four-digit year, joined by hyphens.
        dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    }

    @NonNull
    @Override
    public HolidayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_holiday, parent, false);
        return new HolidayViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull HolidayViewHolder holder, int position) {
        try {
            holder.dateText.setText(dateFormat.format(((ParseObject) items.get(position)).getDate("AttDate")));
        } catch (Exception e) {
            LogUtils.logError(TAG, " onBindViewHolder e*== " + e);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class HolidayViewHolder extends RecyclerView.ViewHolder {
        TextView dateText;

        public HolidayViewHolder(@NonNull View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.tvHolidayDate);
        }
    }
}
