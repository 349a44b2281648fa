// Stand-in for the meeting SDK's list adapter (no registry serves it): rows of selectable items, the selected one checked.
package com.belrozo.videobox.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.widget.IZMListItem;

public class ZMListAdapter<T extends IZMListItem> extends BaseAdapter {
    private final Context context;
    private final List<T> list = new ArrayList<>();

    public ZMListAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<T> items) {
        list.clear();
        list.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView view = convertView instanceof CheckedTextView ? (CheckedTextView) convertView : new CheckedTextView(context);
        view.setText(list.get(position).getLabel());
        view.setChecked(list.get(position).isSelected());
        return view;
    }
}
