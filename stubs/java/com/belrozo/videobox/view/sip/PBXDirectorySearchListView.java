// Stand-in for the meeting SDK's directory search (no registry serves it): the directory's entries whose name or number holds the typed text.
package com.belrozo.videobox.view.sip;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belrozo.videobox.sip.SipBuddyHelper;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.sip.sms.PBXMessageContact;

import java.util.Locale;

public class PBXDirectorySearchListView extends ListView {
    private final ArrayAdapter<PBXMessageContact> adapter;
    private String query = "";

    public PBXDirectorySearchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new ArrayAdapter<PBXMessageContact>(context, android.R.layout.simple_list_item_1) {
            @Override
            public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
                android.widget.TextView view = (android.widget.TextView) super.getView(position, convertView, parent);
                PBXMessageContact contact = getItem(position);
                view.setText(contact.getScreenName() + "  " + contact.getPhoneNumber());
                return view;
            }
        };
        setAdapter(adapter);
    }

    /** Which entries may be listed; all entries here have a number to text. */
    public void setFilterType(int filterType) {
    }

    public void search(String text) {
        query = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
        refreshSearchResult();
    }

    public void refreshSearchResult() {
        adapter.clear();
        if (TextUtils.isEmpty(query)) {
            return;
        }
        for (IMAddrBookItem item : SipBuddyHelper.directory) {
            if (item.getScreenName().toLowerCase(Locale.ROOT).contains(query) || item.getNumber().contains(query)) {
                adapter.add(new PBXMessageContact(item.getNumber(), item));
            }
        }
    }

    public boolean hasSearchResult() {
        return !adapter.isEmpty();
    }

    public void onResume() {
        refreshSearchResult();
    }
}
