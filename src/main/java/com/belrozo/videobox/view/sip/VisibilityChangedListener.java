package com.belrozo.videobox.view.sip;

/**
 * Told when a view is shown or hidden.
 */
public interface VisibilityChangedListener {
    void onVisibilityChanged();
}
