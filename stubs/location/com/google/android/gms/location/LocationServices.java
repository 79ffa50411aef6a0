// Stand-in for Google Play services' LocationServices (fused location), which is not served
// here: the real client only talks to Google Play services, which no machine here has. Our own
// code, written from the app's calls. Locations come from Android's LocationManager of the
// application context (in a Robolectric test: shadowOf(the application's LocationManager)).
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context.getApplicationContext());
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context.getApplicationContext());
    }
}
