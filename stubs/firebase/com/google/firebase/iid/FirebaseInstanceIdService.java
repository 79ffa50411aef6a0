// Stand-in for Firebase's FirebaseInstanceIdService, which is not served here.
// Our own code, written from the app's subclass: a Service whose onTokenRefresh() a subclass
// overrides. Nothing calls it by itself; whoever plays a token refresh starts the service and
// calls onTokenRefresh().
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
