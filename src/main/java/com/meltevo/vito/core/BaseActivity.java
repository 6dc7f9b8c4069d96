/*
 * Base class for activities. It wraps every activity context with Calligraphy so the configured
 * default font reaches inflated views, makes the toolbar's up arrow act as the back button, and
 * gives subclasses a network check.
 */
package com.meltevo.vito.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AppCompatActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        newBase = CalligraphyContextWrapper.wrap(newBase);
        super.attachBaseContext(newBase);
    }

    @Override
    public boolean onSupportNavigateUp() {
        this.onBackPressed();
        return true;
    }

    public boolean isNetworkConnected() {

        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
        // Only checks that a default network exists; a network that is still connecting also
        // returns true, because isConnected is not consulted.
        return (netInfo != null);

    }

}
