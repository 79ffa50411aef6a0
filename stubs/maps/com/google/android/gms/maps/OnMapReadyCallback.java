// Stand-in for Google Maps' OnMapReadyCallback, which is not served here. Our own code.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap map);
}
