/*
 * Dialog click listener that maps a tapped row to an entry of the captured action list. It hands
 * that entry, with the message item bound at creation, to the fragment.
 */
package com.belrozo.videobox.view.mm;

import android.content.DialogInterface;

import java.util.ArrayList;

final class MMMessageActionClickListener implements DialogInterface.OnClickListener {
    final MMMessageFragment fragment;
    /**
     * Raw list, read only by index; it is held by reference, not copied.
     */
    final ArrayList list;
    final MMMessageItem item;

    MMMessageActionClickListener(MMMessageFragment fragment, ArrayList list, MMMessageItem item) {
        this.fragment = fragment;
        this.list = list;
        this.item = item;
    }

    /**
     * which is the tapped row index, so the list must hold MMMessageAction entries in dialog row
     * order. Otherwise the cast or the index lookup fails.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.onMessageActionSelected((MMMessageFragment.MMMessageAction) list.get(which), item);
    }
}
