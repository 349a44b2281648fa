// Stand-in for the meeting SDK's text views (no registry serves it): taps on a text's clickable spans reach them.
package com.belrozo.videobox.view;

import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;

public class ClickableSpanMovementMethod extends LinkMovementMethod {
    private static final ClickableSpanMovementMethod instance = new ClickableSpanMovementMethod();

    public static MovementMethod getInstance() {
        return instance;
    }
}
