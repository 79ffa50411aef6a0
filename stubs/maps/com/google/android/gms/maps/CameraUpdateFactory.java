// Stand-in for Google Maps' CameraUpdateFactory, which is not served here. Our own code,
// written from the app's call newLatLngBounds(bounds, padding).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(bounds, padding);
    }
}
