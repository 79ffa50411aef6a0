// Stand-in for Google Play services' LocationSettingsRequest, which is not served here. Our own
// code, written from the app's calls: Builder().addLocationRequest(request).build(). The
// stand-in SettingsClient passes every request, so nothing is kept.
package com.google.android.gms.location;

public final class LocationSettingsRequest {

    private LocationSettingsRequest() {
    }

    public static final class Builder {

        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
