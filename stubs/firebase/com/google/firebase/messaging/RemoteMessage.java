// Stand-in for Firebase Cloud Messaging's RemoteMessage, which is not served here.
// Our own code, written from the app's calls: getData(). The public constructor lets a caller
// hand a message's data payload to FirebaseMessagingService.onMessageReceived.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
