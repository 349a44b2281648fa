// Stand-in for the meeting SDK's screens (no registry serves them): a screen whose content is one fragment, named by its class.
package com.belrozo.videobox;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import us.zoom.androidlib.app.ZMActivity;

public class SimpleActivity extends ZMActivity {
    public static final String EXTRA_FRAGMENT = "fragmentClass";
    public static final String EXTRA_ARGS = "fragmentArgs";

    public static void show(ZMActivity activity, int groupSessionId, String fragmentClass, Bundle args, int requestCode,
                            int animation, boolean fullScreen, int flags) {
        Intent intent = new Intent(activity, SimpleActivity.class).putExtra(EXTRA_FRAGMENT, fragmentClass).putExtra(EXTRA_ARGS, args);
        if (requestCode != 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), getIntent().getStringExtra(EXTRA_FRAGMENT));
            fragment.setArguments(getIntent().getBundleExtra(EXTRA_ARGS));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        }
    }
}
