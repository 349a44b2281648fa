/*
 * First step of a chain that runs after a customer lookup. It links the current Parse installation
 * to the user; InstallationSaveCallback2 then subscribes push topics, and SubscribeTopicListener
 * finishes the Firebase subscriptions. Each step hides the shared progress indicator when its
 * result arrives and shows it again before its next background call.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.google.gson.Gson;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseUser;

class CustomerInfoCallback implements GetCallback<ParseObject> {
    final OTPVerifyAct activity;
    final String userId;

    CustomerInfoCallback(OTPVerifyAct activity, String userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void done(ParseObject ParseObject, ParseException e) {
        try {
            activity.progressHelper.hideProgress();
            // No object means the lookup failed. The error message is compared with the
            // no_result_found string to tell a missing customer from any other error.
            if(ParseObject==null) {
                LogUtils.logInfo(OTPVerifyAct.TAG,"O/P getCustomerInfo e *=="+e);
                if (e.getMessage().equals(activity.getString(R.string.no_result_found))){
                    Toast.makeText(activity.context,activity.getString(R.string.msg_cust_not_exist),Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(activity.context,activity.getString(R.string.msg_error),Toast.LENGTH_SHORT).show();
                }


            } else {
                Gson gson = new Gson();
                LogUtils.logInfo(OTPVerifyAct.TAG, "O/P getCustomerInfo ParseObject  *==" + gson.toJson(ParseObject));
                LogUtils.logInfo(OTPVerifyAct.TAG,"O/P getCustomerInfo e *=="+e);

                final ParseInstallation installation = ParseInstallation.getCurrentInstallation();
                LogUtils.logInfo(OTPVerifyAct.TAG,"Installation ObjectId*=="+installation.getObjectId());
                LogUtils.logInfo(OTPVerifyAct.TAG,"InstallationId*=="+installation.getInstallationId());
                // Stores a pointer to the user by userId without fetching it. The parameter named
                // ParseObject hides the class, so this static call goes through the variable.
                installation.put("UserId", ParseObject.createWithoutData(ParseUser.class,userId));
                activity.progressHelper.showProgress();
                // The customer object is passed on so the next step can read its IsPaid field.
                installation.saveInBackground(new InstallationSaveCallback2(this, ParseObject));


            }
        }catch (Exception ex){
            LogUtils.logError(OTPVerifyAct.TAG,"getCustomerInfo exc *=="+ex);
            if (activity.progressHelper != null) {
                activity.progressHelper.hideProgress();
                Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
