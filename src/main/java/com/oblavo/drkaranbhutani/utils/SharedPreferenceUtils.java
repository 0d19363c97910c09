/*
 * Wraps one private preferences file in a process-wide instance, which is rebuilt when a caller's
 * application context differs from the stored one.
 */
package com.oblavo.drkaranbhutani.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings store, the "digi_doctors" preferences that the push service writes the
 * registration token to.
 */
public class SharedPreferenceUtils {

    private static SharedPreferenceUtils instance;
    private final Context appContext;
    private final SharedPreferences preferences;

    private SharedPreferenceUtils(Context appContext) {
        this.appContext = appContext;
        preferences = appContext.getSharedPreferences("digi_doctors", Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferenceUtils getInstance(Context context) {
        // Stores the application context, never an activity, so the instance does not hold a
        // screen in memory.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new SharedPreferenceUtils(context.getApplicationContext());
        }
        return instance;
    }

    public String getStringValue(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public int getIntValue(String key, int defaultValue) {
        // Read a key with the type it was written with; reading a String key with getIntValue
        // throws ClassCastException.
        return preferences.getInt(key, defaultValue);
    }

    public void setValue(String key, String value) {
        // apply() writes to disk in the background, while reads through these preferences see the
        // new value at once.
        preferences.edit().putString(key, value).apply();
    }

    public void setValue(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
