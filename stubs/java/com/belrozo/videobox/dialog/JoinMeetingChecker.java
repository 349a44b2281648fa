// Stand-in for the meeting SDK's checks before joining (no registry serves it): nothing stands in the way here (no meeting is running), so it goes on.
package com.belrozo.videobox.dialog;

import android.content.Context;

public final class JoinMeetingChecker {
    private JoinMeetingChecker() {
    }

    public static void checkBeforeJoin(Context context, OnContinueListener listener) {
        listener.onContinue();
    }

    public interface OnContinueListener {
        void onContinue();
    }
}
