// Stand-in for Fabric's Kit (io.fabric.sdk.android), which is not served here.
// Our own code: only the type Fabric.with takes.
package io.fabric.sdk.android;

public abstract class Kit {
}
