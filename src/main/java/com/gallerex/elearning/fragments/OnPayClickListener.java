/*
 * Handles a tap on the buy button using the course values that CourseDetailsCallback stored on the
 * fragment. A purchase needs a positive duration and a non-empty unit. With offline payment
 * enabled, a payment-mode dialog opens, and its views are kept on the fragment for the radio and
 * pay listeners. With online payment only, online payment starts at once, and every other setup
 * shows an error toast. paymentMode starts as Online on each tap and changes to Offline only when
 * the dialog opens with online disabled.
 */
package com.gallerex.elearning.fragments;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.gallerex.elearning.NSG.R;
import com.gallerex.elearning.utils.LogUtils;

class OnPayClickListener implements View.OnClickListener {
    final CourseDetailsCallback callback;

    OnPayClickListener(CourseDetailsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        try {
            callback.fragment.paymentMode = "Online";
            // A duration of 0, or an empty unit, ends the tap with an error toast and opens no
            // dialog.
            if ((callback.fragment.duration > 0) && (! callback.fragment.unit.isEmpty())) {
                if (callback.fragment.offlineEnabled) {
                    //Open Dialog
                    LogUtils.logInfo(CourseOverviewFrag.LOG_TAG, "Online and Offline payment both options enabled true *==");
                    Dialog dialog = new Dialog(callback.fragment.context);
                    dialog.setContentView(R.layout.popup_payment_mode);
                    // The window fills the width and fits its content in height. The next line
                    // keeps outside taps from closing it, so a mode must be picked through its own
                    // controls.
                    dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();

                    Button btnPay = dialog.findViewById(R.id.btnPay);
                    // These views go into fragment fields rather than locals because the radio and
                    // pay listeners created below, which are given this listener, work on them.
                    callback.fragment.onlinePayRadio = dialog.findViewById(R.id.rbOnlinePay);
                    callback.fragment.handlingChargesView = dialog.findViewById(R.id.tvINetHandFees);
                    callback.fragment.offlinePayRadio = dialog.findViewById(R.id.rbOfflinePay);
                    callback.fragment.messageView = dialog.findViewById(R.id.tvMsg);
                    callback.fragment.contactNoView = dialog.findViewById(R.id.tvContactNo);
                    callback.fragment.remarkView = dialog.findViewById(R.id.edtRemark);

                    if (callback.fragment.onlineEnabled) {
                        callback.fragment.onlinePayRadio.setVisibility(View.VISIBLE);

                        // Handling charges appear only when handling is enabled with a positive
                        // percent; otherwise the charges view keeps its layout visibility.
                        if (callback.fragment.handlingEnabled && callback.fragment.handlingPercent > 0) {
                            callback.fragment.handlingCharges = callback.fragment.price * (callback.fragment.handlingPercent / 100);
                            callback.fragment.handlingChargesView.setVisibility(View.VISIBLE);
                            callback.fragment.handlingChargesView.setText(callback.fragment.context.getString(R.string.lbl_internet_handling_charges) + " " + callback.fragment.handlingCharges);
                        }
                    } else {
                        // With online disabled the dialog opens set to offline. The online radio
                        // is hidden and unchecked, offline is checked, paymentMode becomes
                        // Offline, and the message, contact and remark views are shown.
                        callback.fragment.onlinePayRadio.setVisibility(View.GONE);
                        callback.fragment.onlinePayRadio.setChecked(false);
                        callback.fragment.handlingChargesView.setVisibility(View.GONE);

                        callback.fragment.offlinePayRadio.setChecked(true);
                        callback.fragment.paymentMode = "Offline";
                        callback.fragment.messageView.setVisibility(View.VISIBLE);
                        callback.fragment.contactNoView.setVisibility(View.VISIBLE);
                        callback.fragment.remarkView.setVisibility(View.VISIBLE);
                    }

                    String msg = "";
                    String contactNo = "";
                    // Msg and ContactNo are read only when the key is there and not null. A null
                    // result becomes an empty string, and an empty value leaves the layout's own
                    // text.
                    if (callback.fragment.paymentInfo != null) {
                        if (callback.fragment.paymentInfo.has("Msg")) {
                            if (!callback.fragment.paymentInfo.isNull("Msg")) {
                                msg = callback.fragment.paymentInfo.getString("Msg");
                                msg = (msg != null) ? msg : "";
                            }
                        }
                        if (callback.fragment.paymentInfo.has("ContactNo")) {
                            if (!callback.fragment.paymentInfo.isNull("ContactNo")) {
                                contactNo = callback.fragment.paymentInfo.getString("ContactNo");
                                contactNo = (contactNo != null) ? contactNo : "";
                            }
                        }
                    }

                    if (!msg.isEmpty())
                        callback.fragment.messageView.setText(msg);
                    if (!contactNo.isEmpty())
                        callback.fragment.contactNoView.setText(contactNo);

                    // Each listener receives this object to reach the fragment; the pay button's
                    // listener also gets the dialog.
                    callback.fragment.onlinePayRadio.setOnClickListener(new PayOnlineClickListener(this));
                    callback.fragment.offlinePayRadio.setOnClickListener(new OfflinePayClickListener(this));
                    btnPay.setOnClickListener(new PayNowClickListener(this, dialog));
                } else if(callback.fragment.onlineEnabled && !callback.fragment.offlineEnabled) {//Online enable and offline disabled
                    LogUtils.logInfo(CourseOverviewFrag.LOG_TAG, "Only Online payment option enabled true *==");
                    callback.fragment.paymentMode = "Online";
                    callback.fragment.startOnlinePayment();
                } else {
                    //Show Error
                    LogUtils.logInfo(CourseOverviewFrag.LOG_TAG, "Payment mode invalid *==");
                    Toast.makeText(callback.fragment.context, callback.fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(callback.fragment.context, callback.fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Errors are reported only while the fragment is attached, since getString needs it.
            if (callback.fragment.isAdded()) {
                LogUtils.logError(CourseOverviewFrag.LOG_TAG, "onClick e *==" + e);
                Toast.makeText(callback.fragment.context, callback.fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
