// Stand-in for the meeting SDK's caller-id list (no registry serves it): the user's numbers, the chosen one checked.
package com.belrozo.videobox.view.sip;

import android.content.Context;

import com.belrozo.videobox.view.ZMListAdapter;

import us.zoom.androidlib.widget.IZMListItem;

public class PBXCallerIDListAdapter<T extends IZMListItem> extends ZMListAdapter<T> {
    public PBXCallerIDListAdapter(Context context) {
        super(context);
    }
}
