// Stand-in for the meeting SDK's support library (no registry serves it): a row of a selection list.
package us.zoom.androidlib.widget;

public interface IZMListItem {
    boolean isSelected();

    String getLabel();
}
