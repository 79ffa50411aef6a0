// Stand-in for the GoogleDirection library (com.akexorcist.googledirection), which is not
// served here. Our own code, written from the app's call
// withServerKey(key).from(origin).to(destination).transportMode(mode).execute(callback).
// It asks no server: the route is one straight leg from origin to destination, handed to
// callback.onDirectionSuccess on the main thread.
package com.akexorcist.googledirection;

import android.os.Handler;
import android.os.Looper;

import com.akexorcist.googledirection.model.Direction;
import com.akexorcist.googledirection.model.Leg;
import com.akexorcist.googledirection.model.Route;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;

public class GoogleDirection {

    private LatLng origin;
    private LatLng destination;

    private GoogleDirection() {
    }

    // The key is not used: no server is asked.
    public static GoogleDirection withServerKey(String serverKey) {
        return new GoogleDirection();
    }

    public GoogleDirection from(LatLng origin) {
        this.origin = origin;
        return this;
    }

    public GoogleDirection to(LatLng destination) {
        this.destination = destination;
        return this;
    }

    // Every mode gives the same straight leg.
    public GoogleDirection transportMode(String transportMode) {
        return this;
    }

    public void execute(final DirectionCallback callback) {
        ArrayList<LatLng> points = new ArrayList<>();
        points.add(origin);
        points.add(destination);
        final Direction direction = new Direction(Collections.singletonList(
                new Route(Collections.singletonList(new Leg(points)))));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onDirectionSuccess(direction, "{\"status\":\"OK\"}");
            }
        });
    }
}
