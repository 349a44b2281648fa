/*
 * Binds one message item to a dialog button and calls the fragment's item-confirm handler with it.
 * This handler is separate from the plain confirm handler that MMMessageConfirmClickListener
 * calls.
 */
package com.belrozo.videobox.view.mm;

import android.content.DialogInterface;

final class MMMessageItemConfirmClickListener implements DialogInterface.OnClickListener {
    final MMMessageFragment fragment;
    final MMMessageItem item;

    MMMessageItemConfirmClickListener(MMMessageFragment fragment, MMMessageItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    /**
     * Ignores the dialog and button index, and forwards the item that was bound when the dialog
     * was built.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.onMessageItemConfirmClicked(item);
    }
}
