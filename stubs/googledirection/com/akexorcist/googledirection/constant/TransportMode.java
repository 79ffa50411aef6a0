// Stand-in for the GoogleDirection library's TransportMode, which is not served here.
// Our own code: the mode the app names.
package com.akexorcist.googledirection.constant;

public final class TransportMode {

    public static final String DRIVING = "driving";

    private TransportMode() {
    }
}
