// Stand-in for the meeting SDK's schedule screens (no registry serves them): the picker of who may join, opened for result 2001 (extra "extra_meeting_auth_item").
package com.belrozo.videobox.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.dataitem.LoginMeetingAuthItem;

import java.util.ArrayList;

import us.zoom.androidlib.app.ZMDialogFragment;

public class ScheduleChooseUserTypeFragment extends ZMDialogFragment {

    public static void show(Fragment fragment, String authItemId, String selectedAuthId, ArrayList<LoginMeetingAuthItem> authItems) {
        Bundle args = new Bundle();
        args.putString("authItemId", authItemId);
        args.putString("selectedAuthId", selectedAuthId);
        args.putParcelableArrayList("authItems", authItems);
        Intent intent = new Intent(fragment.requireContext(), SimpleActivity.class)
                .putExtra(SimpleActivity.EXTRA_FRAGMENT, ScheduleChooseUserTypeFragment.class.getName())
                .putExtra(SimpleActivity.EXTRA_ARGS, args);
        fragment.startActivityForResult(intent, 2001);
    }
}
