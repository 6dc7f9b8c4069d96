// Stand-in for the Google Maps SDK (com.google.android.gms.maps); not the real library.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
