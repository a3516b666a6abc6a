// Stand-in for Cloud Firestore (not served here): where a get() reads from. The in-memory database
// is both the cache and the server, so every source reads the same data.
package com.google.firebase.firestore;

public enum Source {
    DEFAULT,
    SERVER,
    CACHE
}
