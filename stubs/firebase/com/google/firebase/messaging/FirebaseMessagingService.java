// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService, which is not served here.
// Our own code, written from the app's subclass. No message arrives by itself: whoever plays
// the server starts the service and calls onMessageReceived(new RemoteMessage(data)).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
