// Stand-in for Cloud Firestore (not served here): checks of collection and document paths.
package com.google.firebase.firestore;

final class Paths {
    private Paths() {
    }

    private static String[] segments(String path) {
        String p = path;
        if (p.startsWith("/")) p = p.substring(1);
        if (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        if (p.isEmpty() || p.contains("//")) {
            throw new IllegalArgumentException("Invalid path (" + path + "). Paths must not contain // in them.");
        }
        return p.split("/");
    }

    static String checkCollection(String path) {
        String[] s = segments(path);
        if (s.length % 2 == 0) {
            throw new IllegalArgumentException("Invalid collection reference. Collection references must have an odd number of segments, but " + path + " has " + s.length);
        }
        return String.join("/", s);
    }

    static String checkDocument(String path) {
        String[] s = segments(path);
        if (s.length % 2 != 0) {
            throw new IllegalArgumentException("Invalid document reference. Document references must have an even number of segments, but " + path + " has " + s.length);
        }
        return String.join("/", s);
    }

    static String lastSegment(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    static String parent(String path) {
        int i = path.lastIndexOf('/');
        return i < 0 ? "" : path.substring(0, i);
    }
}
