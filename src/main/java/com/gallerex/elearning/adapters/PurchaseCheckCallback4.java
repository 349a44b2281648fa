/*
 * Receives the result of a VideoAdapter subscription lookup. It first hides the adapter's loader,
 * then plays the video when any subscription matched or shows the purchase popup for the course
 * when none did. A query error, or an exception while handling the result, shows the generic error
 * toast.
 */
package com.gallerex.elearning.adapters;

import android.widget.Toast;
import com.google.gson.Gson;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class PurchaseCheckCallback4 implements FindCallback<ParseObject> {
    final VideoAdapter owner;
    final ParseObject video;
    final ParseObject course;

    PurchaseCheckCallback4(final VideoAdapter owner, final ParseObject video, final ParseObject course) {
        this.owner = owner;
        this.video = video;
        this.course = course;
    }

    @Override
    public void done(List<ParseObject> results, ParseException e) {
        try{
            // Hidden before any branch so the spinner goes away whatever the outcome.
            this.owner.loader.hideProgress();
            LogUtils.logInfo(VideoAdapter.TAG, "O/P isCoursePaid e *==" + e);
            if (e == null) {
                LogUtils.logInfo(VideoAdapter.TAG, "O/P isCoursePurchased results*==" + new Gson().toJson(results));
                // One matching subscription is enough; the remaining results are only logged.
                if(results.size()>0){
                    LogUtils.logInfo(VideoAdapter.TAG, "yess purchased*==");
                    this.owner.playVideo(video, course);
                }else{
                    LogUtils.logInfo(VideoAdapter.TAG, "not purchased*==");
                    this.owner.showPurchasePopup(course);
                }
            } else {
                LogUtils.logInfo(VideoAdapter.TAG, "isCoursePurchased e *== " + e);
                Toast.makeText(this.owner.context, this.owner.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }catch (Exception exc){
            LogUtils.logInfo(VideoAdapter.TAG, "isCoursePurchased catch exc *== " + exc);
            // Hidden again because the exception may have been thrown by the first hideProgress
            // call itself.
            this.owner.loader.hideProgress();
            Toast.makeText(this.owner.context, this.owner.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
