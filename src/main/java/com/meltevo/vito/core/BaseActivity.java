package com.meltevo.vito.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.c;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseActivity extends c {

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping before super lets the Calligraphy default font apply to views this activity
        // inflates.
        newBase = CalligraphyContextWrapper.wrap(newBase);
        super.attachBaseContext(newBase);
    }

    @Override
    public boolean c() {
        this.onBackPressed();
        return true;
    }

    /**
     * Any active network counts as connected. Actual reachability is not tested.
     */
    public boolean isNetworkConnected() {

        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
        return (netInfo != null);

    }

}
