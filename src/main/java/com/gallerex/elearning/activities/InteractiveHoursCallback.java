/*
 * Checks the user's interactive hours before a session. A balance of at least 0.25 moves on to
 * activity.getInteractiveSessionUses(), and anything less shows the hours message. A lookup error
 * or an exception shows a pop-up.
 */
package com.gallerex.elearning.activities;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

class InteractiveHoursCallback implements GetCallback<ParseObject> {
    final InteractiveVideoPlayAct activity;

    InteractiveHoursCallback(InteractiveVideoPlayAct activity) {
        this.activity = activity;
    }

    @Override
    public void done(ParseObject ParseObject, ParseException e) {
        try{
            LogUtils.logInfo(InteractiveVideoPlayAct.TAG,"O/P getInteractiveHours e *=="+e);
            LogUtils.logInfo(InteractiveVideoPlayAct.TAG,"O/P getInteractiveHours object *=="+ParseObject);
            if(e == null){
                double hours = ParseObject.getDouble("Hours");
                // For example, 0.2 shows the hours message while 0.25 proceeds.
                if(hours>=0.25){
                    activity.getInteractiveSessionUses();
                }else{
                    activity.showPopUp(activity.getString(R.string.msg_inf_int_hours));
                }


            }else if (e.getMessage().equals(activity.getString(R.string.no_result_found))){
                activity.showPopUp(activity.getString(R.string.msg_inf_int_hours));
            }else {
                activity.showPopUp(activity.getString(R.string.msg_error));
            }

        }catch (Exception e2){
            LogUtils.logInfo(InteractiveVideoPlayAct.TAG,"getInteractiveHours *== "+e2);
            activity.showPopUp(activity.getString(R.string.msg_error));
        }
    }
}
