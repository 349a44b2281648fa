// Stand-in for the meeting SDK's support library (no registry serves it): a menu row with an action, a label and an icon.
package us.zoom.androidlib.widget;

import android.graphics.drawable.Drawable;

public class ZMSimpleMenuItem {
    private final int action;
    private final String label;
    private final Drawable icon;

    public ZMSimpleMenuItem(int action, String label) {
        this.action = action;
        this.label = label;
        this.icon = null;
    }

    public ZMSimpleMenuItem(String label, Drawable icon) {
        this.action = 0;
        this.label = label;
        this.icon = icon;
    }

    public int getAction() {
        return action;
    }

    public String getLabel() {
        return label;
    }

    public Drawable getIcon() {
        return icon;
    }

    @Override
    public String toString() {
        return label;
    }
}
