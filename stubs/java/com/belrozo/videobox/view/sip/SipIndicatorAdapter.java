// Stand-in for the meeting SDK's call-quality popup (no registry serves it): its rows, each an icon and its text.
package com.belrozo.videobox.view.sip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import us.zoom.androidlib.widget.ZMMenuAdapter;
import us.zoom.androidlib.widget.ZMSimpleMenuItem;

public class SipIndicatorAdapter extends ZMMenuAdapter<ZMSimpleMenuItem> {
    public SipIndicatorAdapter(Context context, boolean showSelectedStatus) {
        super(context, showSelectedStatus);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setCompoundDrawablesWithIntrinsicBounds(getItem(position).getIcon(), null, null, null);
        return view;
    }
}
