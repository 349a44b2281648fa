/*
 * Save callback for an interactive-session usage update. A successful save is only logged. A
 * ParseException, or an exception while handling the result, posts an error runnable to run on the
 * UI thread of the activity reached through holder.owner.activity.
 */
package com.gallerex.elearning.activities;

import com.gallerex.elearning.utils.LogUtils;
import com.parse.ParseException;
import com.parse.SaveCallback;

class InteractiveSessionUpdateCallback implements SaveCallback {
    final SessionUpdateCallback holder;

    InteractiveSessionUpdateCallback(SessionUpdateCallback sessionUpdateCallback) {
        holder = sessionUpdateCallback;
    }

    @Override
    public void done(ParseException e) {
        try {
            LogUtils.logInfo(InteractiveVideoPlayAct.TAG, "*****#* O/P updateInteractiveSessionUses  ParseException *==" + e);

            if (e == null) {
                LogUtils.logInfo(InteractiveVideoPlayAct.TAG, "O/P updateInteractiveSessionUses  done*==");
            } else {
                holder.owner.activity.runOnUiThread(new VideoPlayErrorRunnable(this));
            }
        } catch (Exception exception) {
            LogUtils.logInfo(InteractiveVideoPlayAct.TAG, " O/P updateInteractiveSessionUses  catch ex *== " + exception);
            // A failure inside the handling itself posts a different runnable,
            // VideoPlayErrorNotifier.
            holder.owner.activity.runOnUiThread(new VideoPlayErrorNotifier(this));
        }
    }
}
