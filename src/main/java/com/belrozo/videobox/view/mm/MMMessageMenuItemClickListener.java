/*
 * Dialog click listener for a message context menu. It resolves the tapped row through the adapter
 * the dialog shows, then passes the chosen item and the text captured at creation to the fragment.
 */
package com.belrozo.videobox.view.mm;

import android.content.DialogInterface;

import us.zoom.androidlib.widget.ZMMenuAdapter;

final class MMMessageMenuItemClickListener implements DialogInterface.OnClickListener {
    final MMMessageFragment fragment;
    final ZMMenuAdapter adapter;
    /**
     * Fixed when the listener is built, so every choice from one menu gets the same text.
     */
    final String text;

    MMMessageMenuItemClickListener(MMMessageFragment fragment, ZMMenuAdapter adapter, String text) {
        this.fragment = fragment;
        this.adapter = adapter;
        this.text = text;
    }

    /**
     * which indexes the adapter the dialog shows, so every adapter item must be an MMMenuItem. The
     * text is passed on unchanged alongside the chosen item.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MMMessageFragment.MMMenuItem item = (MMMessageFragment.MMMenuItem) adapter.getItem(which);
        fragment.onMenuItemSelected(item, text);
    }
}
