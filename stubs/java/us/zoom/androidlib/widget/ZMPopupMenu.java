// Stand-in for the meeting SDK's support library (no registry serves it): a popup window whose list (@android:id/list in its content) shows the adapter.
package us.zoom.androidlib.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

public class ZMPopupMenu {
    private final PopupWindow window;
    private final View anchor;

    public ZMPopupMenu(Activity activity, Context context, View content, ListAdapter adapter, View anchor, int width,
                       int height, boolean focusable) {
        ListView list = content.findViewById(android.R.id.list);
        if (list != null) {
            list.setAdapter(adapter);
        }
        this.window = new PopupWindow(content, width, height, focusable);
        this.window.setOutsideTouchable(true);
        this.anchor = anchor;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        window.setOnDismissListener(listener);
    }

    public void show(int gravity, int x, int y) {
        window.showAtLocation(anchor, gravity, x, y);
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public void dismiss() {
        window.dismiss();
    }

}
