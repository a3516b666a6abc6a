package signin;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

import vn.norneto.binh.foreveralone.login.LoginActivity;

/** Removing the deleted account's sign-in failed: signed out, with the error shown. */
public final class SignInFailureListener implements OnFailureListener {
    public final LoginActivity activity;

    public SignInFailureListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        // The sign-out and the error message are both left to LoginActivity.onAuthFailure.
        LoginActivity.onAuthFailure(activity, e);
    }
}
