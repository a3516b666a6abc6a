package auth;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

import vn.norneto.binh.foreveralone.login.LoginActivity;

/**
 * Sign-in failures on LoginActivity: kind 0 the Google credential sign-in, any other kind the
 * profile load after an e-mail sign-in.
 */
public final class LoadFailureListener implements OnFailureListener {
    public final LoginActivity activity;
    public final int kind;

    public LoadFailureListener(LoginActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        // Only kind 0 is the Google path; every other value, not just 1, is treated as an e-mail
        // sign-in failure.
        if (kind == 0) {
            LoginActivity.onGoogleSignInFailed(activity, e);
        } else {
            LoginActivity.onEmailSignInFailed(activity, e);
        }
    }
}
