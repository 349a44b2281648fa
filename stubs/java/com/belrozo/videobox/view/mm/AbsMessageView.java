// Stand-in for the meeting SDK's chat UI (no registry serves it): a message's view, showing its text.
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.widget.TextView;

public class AbsMessageView extends TextView {

    public AbsMessageView(Context context) {
        super(context);
    }

    public void setMessageItem(MMMessageItem item) {
        setText(item.message);
    }
}
