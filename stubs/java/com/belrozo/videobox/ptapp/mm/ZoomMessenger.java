// Stand-in for the meeting SDK's app engine (no registry serves it): the chat service, present while the user is signed in to chat; its contact search answers at once through ZoomMessengerUI.
package com.belrozo.videobox.ptapp.mm;

import android.os.Handler;
import android.os.Looper;

import com.belrozo.videobox.ptapp.ZoomMessengerUI;

public class ZoomMessenger {
    public ZoomBuddy myself;
    private int lastRequest;

    public ZoomBuddy getMyself() {
        return myself;
    }

    /** Returns the request's id; the result follows on the main thread. */
    public String searchBuddyByKeyV2(String key, String filterTypes) {
        String requestId = "search-" + (++lastRequest);
        new Handler(Looper.getMainLooper()).post(() -> ZoomMessengerUI.getInstance().onSearchBuddyByKeyV2(key, "", requestId, 0));
        return requestId;
    }
}
