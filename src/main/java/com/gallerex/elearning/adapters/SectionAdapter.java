/*
 * Displays a test's sections from a JSONArray, one row per object, each showing its SectionName
 * followed by " :" and its NoOfQuestions. Each method catches and logs its own errors. A bad row
 * leaves its views as they were, a failing count gives zero, and a failed inflate returns null.
 */
package com.gallerex.elearning.adapters;

import org.json.JSONArray;
import org.json.JSONObject;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

public class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.SectionViewHolder> {
    private static final String tag = "com.gallerex.elearning.a.p";
    /**
     * Each element is read as a JSONObject with SectionName and NoOfQuestions keys.
     */
    JSONArray sections;
    Context context;

    public SectionAdapter(Context context, JSONArray sections) {
        this.sections = sections;
        this.context = context;
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView countView;

        public SectionViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView)itemView.findViewById(R.id.tvSectionName);
            countView = (TextView) itemView.findViewById(R.id.tvSectionNoQues);
        }
    }

    @Override
    public void onBindViewHolder(SectionViewHolder holder, int position) {
        try {
            JSONObject map = sections.getJSONObject(position);
            // Example: {"SectionName":"Physics","NoOfQuestions":25} shows "Physics :" and "25".
            holder.nameView.setText(map.getString("SectionName") + " :");
            // get returns the raw JSON value, so concatenating with "" turns numbers and strings
            // alike into text; a missing key throws and the row keeps the name already set.
            holder.countView.setText("" + map.get("NoOfQuestions"));
        } catch (Exception e) {
            LogUtils.logError(tag, "onBindViewHolder e *==" + e);
        }
    }

    @Override
    public int getItemCount() {
        try {
            // A null array throws here, and the count falls back to 0.
            return sections.length();
        } catch (Exception e) {
            LogUtils.logError(tag, "getItemCount e *==" + e);
        }
        return 0;
    }

    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            // Inflates with the adapter's own context rather than the parent's.
            View v = LayoutInflater.from(context).inflate(R.layout.item_gv_seciton, parent, false);
            return new SectionViewHolder(v);
        } catch (Exception e) {
            LogUtils.logError(tag, "onCreateViewHolder e *==" + e);
        }
        return null;
    }
}
