// Stand-in for the meeting SDK's pick-one dialog (no registry serves it): a titled list; a pick tells the listener and closes it.
package com.belrozo.videobox.view;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

import us.zoom.androidlib.widget.IZMListItem;

public class ListSelectDialog extends Dialog {
    private final ListView listView;
    private OnItemSelectedListener listener;

    public ListSelectDialog(Activity activity) {
        super(activity);
        listView = new ListView(activity);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onItemSelected((IZMListItem) parent.getItemAtPosition(position));
            }
            dismiss();
        });
        setContentView(listView);
    }

    public void setAdapter(ZMListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public ListView getListView() {
        return listView;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(IZMListItem item);
    }
}
