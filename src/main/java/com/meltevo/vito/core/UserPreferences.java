/*
 * Reads and writes string values in the "shared" preferences file, with one editor reused for
 * every write.
 */
package com.meltevo.vito.core;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPreferences {

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public UserPreferences(Context context) {
        prefs = context.getSharedPreferences("shared", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public String getValue(String key) {
        // A missing key returns "0", not null.
        return prefs.getString(key, "0");
    }

    public void putValue(String key, String value) {
        editor.putString(key, value);
        // commit writes synchronously on the calling thread before returning.
        editor.commit();
    }
}
