/*
 * Wraps the private "AppPref" preferences file with typed int and String getters and setters.
 */
package com.ralrobex.fast.cleaner.NCC;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small key-value store over the app's SharedPreferences, shared by the cleaning screen and its
 * overlay service.
 */
public class AppPref {

    private SharedPreferences sharedPreferences;

    private AppPref(Context context) {
        sharedPreferences = context.getSharedPreferences("AppPref", Context.MODE_PRIVATE);
    }

    /**
     * Builds a new wrapper on each call. Every wrapper reads and writes the same file, so values
     * are shared across instances.
     */
    public static AppPref getInstance(Context context) {
        return new AppPref(context);
    }

    public void setValue(String key, int value) {
        // apply updates the in-memory map at once and writes to disk in the background, so a read
        // right after this call already sees the new value.
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public void setValue(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public String getValue(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    /**
     * Reading a key that was stored as a String throws ClassCastException rather than returning
     * the default.
     */
    public int getValue(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }
}
