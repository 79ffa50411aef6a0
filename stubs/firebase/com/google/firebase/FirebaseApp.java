// Stand-in for Firebase's FirebaseApp (com.google.firebase), which is not served here.
// Our own code, written from the app's calls: initializeApp(Context) only. Nothing needs
// configuring for the in-memory database, so it hands back one app per process.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp instance;

    private FirebaseApp() {
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
        }
        return instance;
    }
}
