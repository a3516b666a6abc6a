/*
 * After Firebase Auth accepts a Google credential, fetches the signed-in user's document from the
 * user collection on the server and hands it, with the Google account, to
 * LoginActivity.handleNewGoogleUser. A missing user goes to onGoogleSignInFailed, and a failed
 * read goes to FailureHandler kind 1.
 */
package auth;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Source;

import vn.norneto.binh.foreveralone.FailureHandler;
import vn.norneto.binh.foreveralone.login.LoginActivity;

/**
 * Google credential accepted by Firebase Auth: reads the user's profile document from the server
 * and lets LoginActivity route (main screen, deleted-account dialog, or first-open setup).
 */
public final class GoogleAuthSuccessListener implements OnSuccessListener<AuthResult> {
    public final LoginActivity activity;
    public final GoogleSignInAccount account;

    public GoogleAuthSuccessListener(LoginActivity activity, GoogleSignInAccount account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public void onSuccess(AuthResult authResult) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // Even after a successful sign-in, a null current user is reported as a sign-in failure
        // instead of reading a document.
        if (user == null) {
            LoginActivity.onGoogleSignInFailed(activity, new IllegalStateException("No signed-in user"));
            return;
        }
        // Source.SERVER skips the local cache, so routing uses the stored profile, and the read
        // fails rather than falling back when the server cannot be reached.
        FirebaseFirestore.getInstance().collection("user").document(user.getUid())
                .get(Source.SERVER)
                .addOnSuccessListener(doc -> LoginActivity.handleNewGoogleUser(activity, account, doc))
                .addOnFailureListener(new FailureHandler(activity, 1));
    }
}
