// Stand-in for the GoogleDirection library's DirectionCallback, which is not served here.
// Our own code, written from the app's overrides.
package com.akexorcist.googledirection;

import com.akexorcist.googledirection.model.Direction;

public interface DirectionCallback {

    void onDirectionSuccess(Direction direction, String rawBody);

    void onDirectionFailure(Throwable t);
}
