// Stand-in for Google Play services' LocationSettingsResponse, which is not served here.
// Our own code: the answer of a settings check that passed.
package com.google.android.gms.location;

public class LocationSettingsResponse {

    LocationSettingsResponse() {
    }
}
