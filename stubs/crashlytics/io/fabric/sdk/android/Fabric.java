// Stand-in for Fabric (io.fabric.sdk.android), which is not served here.
// Our own code, written from the app's call Fabric.with(context, Crashlytics()). It does
// nothing but let the code run: no kit is started and nothing is reported.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static final Fabric instance = new Fabric();

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        return instance;
    }
}
