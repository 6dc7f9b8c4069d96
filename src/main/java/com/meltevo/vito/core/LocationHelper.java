package com.meltevo.vito.core;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;

/**
 * Process-wide singleton. setContext must be called before getBestLocation, or the context is
 * null.
 */
public class LocationHelper {
    private static LocationHelper instance;
    private Context context;

    public static LocationHelper getInstance() {
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }


    public Location getBestLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = manager.getAllProviders();
        providers.remove(0);
        Location mLocation = null;
        for (String provider : providers) {
            // Without location permission this throws SecurityException.
            Location lastKnownLocation = manager.getLastKnownLocation(provider);
            if (lastKnownLocation == null)
                continue;
            // A lower accuracy is a smaller radius in meters, so a 12 m fix beats a 40 m one. Age
            // is not considered.
            if (mLocation == null || lastKnownLocation.getAccuracy() < mLocation.getAccuracy()) {
                mLocation = lastKnownLocation;
            }
        }
        // Returns null when no remaining provider has a last known fix.
        return mLocation;
    }
}
