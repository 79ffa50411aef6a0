// Stand-in for Firebase Realtime Database's DatabaseReference, which is not served here.
// Our own code, written from the app's calls: child, setValue, add/removeEventListener.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(Paths.split(pathString));
        return new DatabaseReference(database, childPath);
    }

    // A bean is stored as a map of the properties its getters return; null removes the node.
    public void setValue(Object value) {
        database.set(path, value);
    }

    // The listener gets the current value at once and again after every change to it,
    // on the main thread.
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener);
        return listener;
    }

    // The listener gets no more changes of this path.
    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(path, listener);
    }
}
