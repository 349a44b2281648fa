/*
 * Supplies the rows of a RecyclerView panel of SIP in-call items, picking one of three row views
 * from each item's action: action 6 gets a record view, action 0 a mute view and everything else a
 * generic item view. createHolder builds the view for a type and bindItem casts it back by the
 * same type, so the two must stay in step. Item ids are the actions themselves, and clicks are
 * forwarded to the base adapter's item click listener.
 */
package com.belrozo.videobox.view.sip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import us.zoom.androidlib.widget.ZMSimpleMenuItem;
import us.zoom.androidlib.widget.pinnedsectionrecyclerview.BaseRecyclerViewAdapter;

public final class SipInCallPanelAdapter extends BaseRecyclerViewAdapter<SipInCallPanelView.SipInCallPanelItem> {
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_RECORD = 1;
    public static final int TYPE_MUTE = 2;

    public SipInCallPanelAdapter(Context context) {
        super(context);
        // Stable ids come from getItemId, which returns each item's action, so items in one list
        // are expected to have distinct actions.
        setHasStableIds(true);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public long getItemId(int position) {
        ZMSimpleMenuItem menuItem = (SipInCallPanelView.SipInCallPanelItem) getItem(position);
        if (menuItem != null) {
            return menuItem.getAction();
        }
        // -1 is returned when no item exists at the position.
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        ZMSimpleMenuItem menuItem = mData.get(position);
        // A null entry falls back to the generic item type.
        if (menuItem == null) {
            return TYPE_ITEM;
        }
        if (menuItem.getAction() == 6) {
            return TYPE_RECORD;
        }
        if (menuItem.getAction() == 0) {
            return TYPE_MUTE;
        }
        return TYPE_ITEM;
    }

    private void bindItem(BaseViewHolder holder, int position) {
        SipInCallPanelView.SipInCallPanelItem item = mData.get(position);
        // The cast below relies on createHolder having built the view class that matches this
        // holder's type.
        int viewType = holder.getItemViewType();
        if (viewType == TYPE_RECORD) {
            SipInCallPanelRecordView recordView = (SipInCallPanelRecordView) holder.itemView;
            recordView.bind(item);
        } else if (viewType == TYPE_MUTE) {
            SipInCallPanelMuteView recordView = (SipInCallPanelMuteView) holder.itemView;
            recordView.bind(item);
        } else {
            SipInCallPanelItemView itemView = (SipInCallPanelItemView) holder.itemView;
            itemView.bind(item);
        }
        // An item flagged always-enabled stays clickable even when it is also marked disabled.
        holder.itemView.setEnabled(item.isAlwaysEnabled() || !item.isDisable());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still receives
                // clicks.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, holder);
                }
            }
        });
    }

    private BaseViewHolder createHolder(int viewType) {
        BaseViewHolder holder;
        if (viewType == TYPE_RECORD) {
            holder = new BaseViewHolder(new SipInCallPanelRecordView(mContext));
        } else if (viewType == TYPE_MUTE) {
            holder = new BaseViewHolder(new SipInCallPanelMuteView(mContext));
        } else {
            holder = new BaseViewHolder(new SipInCallPanelItemView(mContext));
        }
        return holder;
    }

    /**
     * Returns the first item with the given action, or null when the list is null, empty or has no
     * match.
     */
    public final SipInCallPanelView.SipInCallPanelItem findItemByAction(int action) {
        if (mData == null || mData.size() == 0) {
            return null;
        }
        for (SipInCallPanelView.SipInCallPanelItem item : mData) {
            if (item.getAction() == action) {
                return item;
            }
        }
        return null;
    }
}
