/*
 * Process-wide helper for location. Callers obtain the shared instance with a context and set an
 * activity as its callback. They then call requestLocation to prompt for permission, and after
 * that getBestLocation reads cached fixes. The context and callback are shared state that later
 * calls to getInstance or setCallback overwrite.
 */
package com.meltevo.vito.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.List;

public class LocationHelper {
    private static LocationHelper instance;
    private Context context;
    private Callback callback;

    public static LocationHelper getInstance() {
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }

    /**
     * Replaces the stored context on every call, so the latest caller's context is used by all
     * users of the singleton.
     */
    public static LocationHelper getInstance(Context context) {
        getInstance().setContext(context);
        return instance;
    }

    public LocationHelper setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Asks for the location permission when it is missing; the answer goes to the callback.
     */
    public void requestLocation() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // The callback is cast to Activity, so it must be one; the answer arrives in its
            // onRequestPermissionsResult with request code 0. When permission is already granted
            // nothing happens.
            ActivityCompat.requestPermissions((Activity) callback, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
        }
    }

    /**
     * The activity that receives the permission answer.
     */
    public interface Callback extends ActivityCompat.OnRequestPermissionsResultCallback {
    }

    public void setContext(Context context) {
        this.context = context;
    }


    public Location getBestLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = manager.getAllProviders();
        // The passive provider only repeats fixes from other providers, so it is left out.
        providers.remove(LocationManager.PASSIVE_PROVIDER);
        Location bestLocation = null;
        for (String provider : providers) {
            Location lastKnownLocation = manager.getLastKnownLocation(provider);
            if (lastKnownLocation == null)
                continue;
            // A smaller accuracy is a tighter radius: given a gps fix at 20 m and a network fix at
            // 100 m, the gps fix is returned. If no provider has a cached fix, the result is null.
            if (bestLocation == null || lastKnownLocation.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = lastKnownLocation;
            }
        }
        return bestLocation;
    }
}
