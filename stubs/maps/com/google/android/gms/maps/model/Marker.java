// Stand-in for Google Maps' Marker, which is not served here. Our own code: a marker on the
// stand-in GoogleMap that keeps its position and icon.
package com.google.android.gms.maps.model;

public final class Marker {

    private LatLng position;
    private final BitmapDescriptor icon;

    public Marker(LatLng position, BitmapDescriptor icon) {
        this.position = position;
        this.icon = icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    // Null when the options named no icon.
    public BitmapDescriptor getIcon() {
        return icon;
    }
}
