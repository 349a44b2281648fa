/*
 * Callback handed the conversation party the user picked.
 */
package com.belrozo.videobox.view.sip.sms;

public interface PbxContactSelectListener {
    void onContactSelected(PBXMessageContact contact);
}
