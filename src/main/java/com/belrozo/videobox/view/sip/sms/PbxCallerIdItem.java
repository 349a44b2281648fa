/*
 * List row for a sender number: a fixed label plus a selection flag that can be toggled through
 * setSelected.
 */
package com.belrozo.videobox.view.sip.sms;

import us.zoom.androidlib.widget.IZMListItem;

/**
 * One of the user's numbers in the sender list.
 */
public class PbxCallerIdItem implements IZMListItem {
    private final String label;
    /**
     * Mutable, so the selection can move between rows without rebuilding the items.
     */
    private boolean selected;

    public PbxCallerIdItem(String label, boolean selected) {
        this.label = label;
        this.selected = selected;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
