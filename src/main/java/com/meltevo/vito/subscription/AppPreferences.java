/*
 * Static helpers over one lazily opened "sudoku_app" preferences file, shared by getPreferences,
 * put and remove.
 */
package com.meltevo.vito.subscription;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    public static SharedPreferences prefs;


    public static SharedPreferences getPreferences(Context context) {

        if (prefs == null) {
            prefs = context.getSharedPreferences("sudoku_app",
                    Context.MODE_PRIVATE);
        }
        return prefs;

    }

    public static void put(Context context, Object... objects) {
        try {
            if (prefs == null) {
                prefs = context.getSharedPreferences("sudoku_app",
                        Context.MODE_PRIVATE);
            }
            SharedPreferences.Editor editor = prefs.edit();
            // Arguments alternate key, value. For example, put(ctx, "A", true, "B", 5, "C", null)
            // saves A as a boolean and B as an int, and skips C. With an odd count, the last key
            // has no value and throws; the catch swallows it, so nothing from that call is saved.
            for (int i = 0; i < objects.length; i += 2) {
                // A null value is skipped rather than removing the key, so any old stored value
                // remains.
                if (objects[i + 1] == null) {
                    continue;
                }
                String key = objects[i].toString();
                Object value = objects[i + 1];
                // Only Boolean and Integer keep their types; longs, floats and everything else are
                // stored as their toString text.
                if (value instanceof Boolean) {
                    editor.putBoolean(key, Boolean.valueOf(value.toString()));
                } else if (value instanceof Integer) {
                    editor.putInt(key, (Integer) value);
                } else {
                    editor.putString(key, value.toString());
                }
            }
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void remove(Context context, Object... objects) {
        try {
            if (prefs == null) {
                prefs = context.getSharedPreferences("sudoku_app",
                        Context.MODE_PRIVATE);
            }
            SharedPreferences.Editor editor = prefs.edit();
            for (Object key : objects) {
                editor.remove(key.toString());
            }
            // Unlike put, this uses apply, which writes to disk in the background.
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
