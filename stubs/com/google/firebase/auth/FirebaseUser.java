// Stand-in for Firebase Authentication (not served here): the signed-in user.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public class FirebaseUser {
    private final FirebaseAuth auth;
    private final String uid;

    FirebaseUser(FirebaseAuth auth, String uid) {
        this.auth = auth;
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    /** Deletes the account and signs it out. */
    public Task<Void> delete() {
        return auth.deleteUser(this);
    }
}
