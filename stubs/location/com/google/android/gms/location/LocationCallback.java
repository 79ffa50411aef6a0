// Stand-in for Google Play services' LocationCallback, which is not served here. Our own code,
// written from the app's override of onLocationResult.
package com.google.android.gms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
