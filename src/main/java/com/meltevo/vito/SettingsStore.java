/*
 * Reads and writes single values in the app's default shared preferences. save accepts only
 * Boolean or Integer values. load returns whatever object is stored under the key, with its stored
 * type.
 */
package com.meltevo.vito;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The user's detail choices (booleans and ints), kept in the default shared preferences.
 */
public class SettingsStore {

    /**
     * The value must be a non-null Boolean or Integer. Anything else reaches the Integer cast and
     * throws, and null fails when it is unboxed.
     */
    public static void save(Context context, String key, Object value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putInt(key, (Integer) value);
        }
        // apply writes asynchronously, but later reads in the same process already see the new
        // value.
        editor.apply();
    }

    public static Object load(Context context, String key, Object defaultValue) {
        // getAll returns the value with the type it was stored as, so a missing key gives null,
        // which selects defaultValue.
        Object value = PreferenceManager.getDefaultSharedPreferences(context).getAll().get(key);
        return value != null ? value : defaultValue;
    }
}
