// Part of the stand-in for Firebase Realtime Database (not served here): path helpers.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

final class Paths {

    private Paths() {
    }

    // "Users/42" and "/Users/42/" both give [Users, 42].
    static List<String> split(String path) {
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        return keys;
    }

    // True when one path is the other or lies under it, so a write at one can change the other.
    static boolean overlap(List<String> a, List<String> b) {
        int n = Math.min(a.size(), b.size());
        return a.subList(0, n).equals(b.subList(0, n));
    }
}
