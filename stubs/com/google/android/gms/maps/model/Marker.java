// Stand-in for the Google Maps SDK (com.google.android.gms.maps.model); not the real library.
package com.google.android.gms.maps.model;

public final class Marker {
    private Object tag;

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public void showInfoWindow() {
        // The marker's view already shows its title; there is no separate info window.
    }
}
