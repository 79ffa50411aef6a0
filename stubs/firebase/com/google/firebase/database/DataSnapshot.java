// Stand-in for Firebase Realtime Database's DataSnapshot, which is not served here.
// Our own code, written from the app's calls: getValue(Class).
package com.google.firebase.database;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    // A stored map becomes a new instance filled through its setters (or fields), with numbers
    // converted to the property type. Null when nothing is stored here.
    public <T> T getValue(Class<T> valueType) {
        return Values.fromStored(value, valueType);
    }
}
