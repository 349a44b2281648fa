// Stand-in for the meeting SDK's incoming-call page (no registry serves it): the caller of the argument "callID".
package com.belrozo.videobox.view.sip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belrozo.videobox.sip.server.CmmSIPCallItem;
import com.belrozo.videobox.sip.server.CmmSIPCallManager;

public class SipIncomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView caller = new TextView(getContext());
        CmmSIPCallItem item = CmmSIPCallManager.getInstance().getCallItem(requireArguments().getString("callID"));
        caller.setText(item == null ? "" : CmmSIPCallManager.getBuddyName(item));
        return caller;
    }
}
