/*
 * Reads and writes strings and booleans in one private SharedPreferences file. Every instance
 * opens the same file, so a value written through one helper is read by all of them.
 */
package com.gallerex.elearning.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and signed-in customer, in one preferences file that every screen shares.
 */
public class PreferenceHelper {

    static final String PREFS_NAME = "elearning_prefs";
    private final SharedPreferences prefs;

    public PreferenceHelper(Context context) {
        // Using the application context keeps the helper from holding on to a screen.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get that follows sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
