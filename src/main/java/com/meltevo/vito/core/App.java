/*
 * Runs once when the application process starts. It registers the Batch configuration and makes
 * the bundled IRANSans font Calligraphy's default, applied to views through the fontPath
 * attribute. It then stores the "vito" preferences and the application context in static fields.
 */
package com.meltevo.vito.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import apps.campaign.vito.R;

import com.batch.android.Batch;
import com.batch.android.Config;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class App extends Application {
    private static final String TAG = "App";

    public static String currentNumber;
    private static SharedPreferences preferences;
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        Batch.setConfig(new Config("YOUR_BATCH_API_KEY"));

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/IRANSans.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        preferences = getSharedPreferences("vito", Context.MODE_PRIVATE);
        appContext = getApplicationContext();
    }
}
