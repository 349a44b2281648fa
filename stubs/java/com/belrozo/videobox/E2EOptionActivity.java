// Stand-in for the meeting SDK's schedule screens (no registry serves them): the choice of end-to-end encryption, opened for result 2009 (extra "ARG_SELECT_E2E_RESULT_TYPE").
package com.belrozo.videobox;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import us.zoom.androidlib.app.ZMActivity;

public class E2EOptionActivity extends ZMActivity {

    public static void start(Fragment fragment, boolean isE2E) {
        fragment.startActivityForResult(new Intent(fragment.requireContext(), E2EOptionActivity.class)
                .putExtra("ARG_SELECT_E2E_RESULT_TYPE", isE2E), 2009);
    }
}
