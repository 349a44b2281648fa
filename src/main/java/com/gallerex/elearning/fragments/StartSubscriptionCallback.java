/*
 * Runs after the subscription object has been saved through Parse. On success it records the saved
 * object's id on the fragment and opens Razorpay Checkout for the given order; on failure it shows
 * an error toast. The checkout options are built from the subscription name and description text
 * views, the rupee amount converted to paise, and the email and mobile number read from the
 * fragment's prefs. The progress dialog is dismissed before the save result is checked.
 */
package com.gallerex.elearning.fragments;

import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;
import com.parse.ParseException;
import com.parse.SaveCallback;
import com.razorpay.Checkout;

import org.json.JSONObject;

//------------------Subscription Checkout start Callback ------------------------

class StartSubscriptionCallback implements SaveCallback {
    final CourseOverviewFrag fragment;
    /**
     * Price in rupees, converted to paise when the options are built.
     */
    final double amount;
    /**
     * Passed unchanged to Checkout as order_id.
     */
    final String orderId;

    StartSubscriptionCallback(CourseOverviewFrag fragment, double amount, String orderId) {
        this.fragment = fragment;
        this.amount = amount;
        this.orderId = orderId;
    }

    @Override
    public void done(ParseException e) {
        try {

            // Dismissed before checking e, so the dialog closes on both success and failure.
            fragment.progressDialog.dismiss();
            LogUtils.logInfo(CourseOverviewFrag.TAG, "O/P startSubscription ParseException e*==" + e);
            if (e == null) {
                // The object id exists only after a successful save, which is why it is read here
                // and not before the save.
                fragment.subscriptionId = fragment.subscriptionObject.getObjectId();
                LogUtils.logInfo(CourseOverviewFrag.TAG, "subscriptionId *==" + fragment.subscriptionId);

                Checkout checkout = new Checkout();

                checkout.setImage(R.mipmap.app_icon);

                /**
                 * Pass your payment options to the Razorpay Checkout
                 */
                JSONObject options = new JSONObject();

                // name is subscription name
                String subsName = fragment.txtSubscriptionName.getText().toString().trim();

                options.put("name", subsName);

                // description is subscription description

                String description = fragment.txtSubscriptionDesc.getText().toString().trim();

                // An empty description becomes "No Desc". Text longer than 255 characters is cut
                // with substring(0, 254), so a 300-character description keeps its first 254
                // characters.
                if (description.isEmpty()){
                    description = "No Desc";
                }else if (description.length() > 255){
                    description = description.substring(0, 254);
                }

                options.put("description", description);

                // The amount that follows is rounded, not just cast: 0.29 * 100 evaluates to
                // 28.999999999999996 in double arithmetic, which a bare (int) cast would turn into
                // "28", while Math.round gives "29".
                options.put("currency", fragment.context.getString(R.string.inr));

                // paise means 0.01 rupee, so we need to multiply price by 100
                options.put("amount", String.valueOf((int) Math.round(amount*100)));

                // js object called prefill of Razor Pay used below
                JSONObject prefill = new JSONObject();

                // email id is added here
                String emailId = fragment.prefs.getString("Email_id", "");

                // Empty preference values are left out of prefill, so Checkout does not receive
                // blank fields.
                if(!emailId.isEmpty()) {
                    prefill.put("email", emailId);
                }

                // contact number added below
                String contact = fragment.prefs.getString("Mob_no", "");

                if(!contact.isEmpty()) {

                    prefill.put("contact", contact);
                }

                options.put("prefill", prefill);

                //-----------order id is added below-------------------

                options.put("order_id", orderId);

                /**
                 * Open Checkout
                 */
                LogUtils.logInfo(CourseOverviewFrag.TAG, "I/P checkout startPayment options*==" + options);
                // Opens the Razorpay payment screen over the fragment's activity with the
                // assembled options.
                checkout.open(fragment.activity, options);

            } else {

                Toast.makeText(fragment.context, fragment.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {

            // The error is reported only while the fragment is still attached to its activity.
            if (fragment.isAdded()) {
                Toast.makeText(fragment.context, fragment.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                LogUtils.logInfo(CourseOverviewFrag.TAG, " startSubscription done catch ex *== " + ex);
            }
        }
    }
}
