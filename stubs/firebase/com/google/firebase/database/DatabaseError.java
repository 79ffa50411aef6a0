// Stand-in for Firebase Realtime Database's DatabaseError, which is not served here.
// Our own code. The in-memory database never cancels a listener, so none is ever made;
// the app only names the type in ValueEventListener.onCancelled.
package com.google.firebase.database;

public class DatabaseError {

    private DatabaseError() {
    }
}
