// Stand-in for Firebase Realtime Database's FirebaseDatabase, which is not served here.
// Our own code, written from the app's calls. The database is one in-memory tree per process:
// nested maps of String/Number/Boolean leaves, with no server and no persistence.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FirebaseDatabase {

    private static final FirebaseDatabase instance = new FirebaseDatabase();

    // The whole tree; guarded by this object.
    private final Map<String, Object> root = new LinkedHashMap<>();
    private final List<Registration> registrations = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, Paths.split(path));
    }

    // Replaces the value at path (null removes it) and tells every listener whose value changed.
    void set(List<String> path, Object value) {
        Object stored = Values.toStored(value);
        List<Registration> changed = new ArrayList<>();
        List<Object> changedValues = new ArrayList<>();
        synchronized (this) {
            List<Registration> touched = new ArrayList<>();
            List<Object> before = new ArrayList<>();
            for (Registration r : registrations) {
                if (Paths.overlap(r.path, path)) {
                    touched.add(r);
                    before.add(read(r.path));
                }
            }
            write(path, stored);
            for (int i = 0; i < touched.size(); i++) {
                Object after = read(touched.get(i).path);
                if (!Objects.equals(before.get(i), after)) {
                    changed.add(touched.get(i));
                    changedValues.add(after);
                }
            }
        }
        for (int i = 0; i < changed.size(); i++) {
            deliver(changed.get(i), changedValues.get(i));
        }
    }

    // Registers the listener and hands it the current value at once.
    void listen(List<String> path, ValueEventListener listener) {
        Registration r = new Registration(path, listener);
        Object current;
        synchronized (this) {
            registrations.add(r);
            current = read(path);
        }
        deliver(r, current);
    }

    // Drops the listener's registrations at path; it gets no further values there.
    void unlisten(List<String> path, ValueEventListener listener) {
        synchronized (this) {
            for (int i = registrations.size() - 1; i >= 0; i--) {
                if (registrations.get(i).path.equals(path) && registrations.get(i).listener == listener) {
                    registrations.remove(i);
                }
            }
        }
    }

    // Callbacks arrive on the main thread, as with the real SDK.
    private void deliver(final Registration r, final Object value) {
        final DataSnapshot snapshot = new DataSnapshot(value);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                r.listener.onDataChange(snapshot);
            }
        });
    }

    // A deep copy of the value at path, or null when nothing is there.
    private Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return Values.copy(node);
    }

    @SuppressWarnings("unchecked")
    private void write(List<String> path, Object value) {
        if (path.isEmpty()) {
            root.clear();
            if (value instanceof Map) {
                root.putAll((Map<String, Object>) value);
            }
            return;
        }
        // Walk down, making maps where needed (a leaf in the way is replaced).
        List<Map<String, Object>> parents = new ArrayList<>();
        Map<String, Object> node = root;
        for (int i = 0; i < path.size() - 1; i++) {
            parents.add(node);
            Object child = node.get(path.get(i));
            if (!(child instanceof Map)) {
                if (value == null) {
                    return;
                }
                child = new LinkedHashMap<String, Object>();
                node.put(path.get(i), child);
            }
            node = (Map<String, Object>) child;
        }
        String last = path.get(path.size() - 1);
        if (value != null) {
            node.put(last, value);
            return;
        }
        node.remove(last);
        // An emptied parent disappears too, as in Firebase.
        for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
            parents.get(i).remove(path.get(i));
            node = parents.get(i);
        }
    }

    private static final class Registration {
        final List<String> path;
        final ValueEventListener listener;

        Registration(List<String> path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }
}
