/*
 * Application subclass that configures Parse once per process in onCreate, before any activity
 * starts. It reads the application id and server address from string resources.
 */
package com.gallerex.elearning;

import android.app.Application;

import com.gallerex.elearning.NSG.R;
import com.parse.Parse;

/**
 * Starts the Parse SDK against the server named in the string resources, with the local
 * datastore that the screens pin to and query.
 */
public class ElearningApp extends Application {

    @Override
    public void onCreate() {
        // super.onCreate runs first, as the platform expects.
        super.onCreate();
        // the configuration's flag decides: initialize overrides Parse.enableLocalDatastore
        Parse.initialize(new Parse.Configuration.Builder(this).enableLocalDataStore()
                .applicationId(getString(R.string.application_id))
                .server(getString(R.string.parse_server_url))
                .build());
    }
}
