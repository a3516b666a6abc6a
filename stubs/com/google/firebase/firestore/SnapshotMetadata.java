// Stand-in for Cloud Firestore (not served here): metadata of a snapshot of the in-memory database.
package com.google.firebase.firestore;

public final class SnapshotMetadata {
    private final boolean hasPendingWrites;

    SnapshotMetadata(boolean hasPendingWrites) {
        this.hasPendingWrites = hasPendingWrites;
    }

    /** Writes are applied to the in-memory database at once, so nothing is ever pending. */
    public boolean hasPendingWrites() {
        return hasPendingWrites;
    }
}
