/*
 * Stores and reads string values in the app's default SharedPreferences; the package receiver uses
 * it to keep app labels keyed by package name.
 */
package com.ralrobex.fast.cleaner.NJC;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Preference {

    static SharedPreferences sharedPreferences;


    public static void setData(String key, String value, Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor mEditor = sharedPreferences.edit();
        mEditor.putString(key, value);
        // commit writes synchronously before returning.
        mEditor.commit();
    }

    public static String getData(String key, Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key comes back as "", never null.
        return sharedPreferences.getString(key, "");
    }

    /**
     * Reuses the static field that setData or getData assigns, so one of them must have run
     * earlier in this process.
     */
    public static void clearData(String key) {
        SharedPreferences.Editor mEditor = sharedPreferences.edit();
        mEditor.remove(key);
        mEditor.commit();
    }

}
