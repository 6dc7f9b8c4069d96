package com.meltevo.vito;

import android.content.Context;

import com.meltevo.vito.subscription.AppPreferences;

public class AuthManager {

    /**
     * The signed-in user's id, or -1 when no user is signed in.
     */
    public static int getUserId(Context context) {
        return AppPreferences.getPreferences(context).getInt("USER_ID", -1);
    }
}
