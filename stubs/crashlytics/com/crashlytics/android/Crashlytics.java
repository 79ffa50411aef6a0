// Stand-in for Crashlytics (com.crashlytics.android), which is not served here.
// Our own code: a kit that does nothing, so Fabric.with(context, Crashlytics()) runs.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
