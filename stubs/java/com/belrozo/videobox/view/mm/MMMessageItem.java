// Stand-in for the meeting SDK's chat UI (no registry serves it): a chat message and the view that shows it.
package com.belrozo.videobox.view.mm;

import android.content.Context;

public class MMMessageItem {
    public int messageType;
    public CharSequence message;

    public MMMessageItem(int messageType, CharSequence message) {
        this.messageType = messageType;
        this.message = message;
    }

    public static AbsMessageView createMessageView(Context context, int messageType) {
        return new AbsMessageView(context);
    }
}
