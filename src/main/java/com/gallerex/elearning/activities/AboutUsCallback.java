/*
 * Handles the result of a single-object Parse fetch for the About screen of AboutUsAct. It hides
 * that activity's progress indicator, then either shows the object's "About" field, rendered from
 * HTML, in aboutView or shows an error toast. Any exception raised while handling the result is
 * caught, the indicator is hidden again, and the same error toast appears.
 */
package com.gallerex.elearning.activities;

import android.text.Html;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import com.google.gson.Gson;

class AboutUsCallback implements GetCallback<ParseObject> {
    final AboutUsAct owner;

    AboutUsCallback(AboutUsAct aboutUsAct) {
        owner = aboutUsAct;
    }

    @Override
    public void done(ParseObject object, ParseException e) {
        try {
            owner.progressHelper.hideProgress();
            LogUtils.logInfo(AboutUsAct.TAG, "O/P getAboutus e *==" + e);
            // Success is decided by the object alone; e is only logged above, not tested.
            if (object == null) {
                //error
                Toast.makeText(owner.context, owner.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            } else {
                LogUtils.logInfo(AboutUsAct.TAG, "O/P getAboutus object *==" + new Gson().toJson(object));

                owner.aboutView.setText(Html.fromHtml(object.getString("About")));
            }
        } catch (Exception a) {
            if (owner.progressHelper != null)
                owner.progressHelper.hideProgress();
            LogUtils.logInfo(AboutUsAct.TAG, "getAboutus catch exc *== " + a);
            Toast.makeText(owner.context, owner.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}
