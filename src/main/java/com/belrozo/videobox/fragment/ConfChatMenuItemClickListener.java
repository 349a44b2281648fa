/*
 * Built with the fragment and the adapter behind a chat menu dialog. When a row is tapped, it
 * looks up the adapter item at that index and passes it to the fragment's static menu handler.
 */
package com.belrozo.videobox.fragment;

import android.content.DialogInterface;

import us.zoom.androidlib.widget.ZMMenuAdapter;

/**
 * Relays a chat menu dialog choice to ConfChatFragment as the menu item at the tapped position.
 */
final class ConfChatMenuItemClickListener implements DialogInterface.OnClickListener {
    /**
     * The adapter must be the one the dialog lists, so that the tapped index matches its items.
     */
    final ConfChatFragment fragment;
    final ZMMenuAdapter adapter;

    ConfChatMenuItemClickListener(ConfChatFragment fragment, ZMMenuAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The cast assumes every adapter item is a MenuItem2; any other item type throws
        // ClassCastException here.
        ConfChatFragment.MenuItem2 menuItem2 = (ConfChatFragment.MenuItem2)this.adapter.getItem(which);
        ConfChatFragment.onMenuItemSelected(this.fragment, menuItem2);
    }
}
