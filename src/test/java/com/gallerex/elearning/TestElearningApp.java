/*
 * Grants the internet and network-state permissions to the shadowed application, then runs
 * ElearningApp's own start-up, so anything that start-up checks already finds them granted.
 */
package com.gallerex.elearning;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

/**
 * Robolectric runs this in place of ElearningApp (by its name). A device grants the manifest's
 * normal permissions at install; Robolectric only on request, and Parse needs the network state
 * one before it starts, or it can't be reset between tests.
 */
public class TestElearningApp extends ElearningApp {

    @Override
    public void onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        super.onCreate();
    }
}
