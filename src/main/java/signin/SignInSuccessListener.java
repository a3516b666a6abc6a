/*
 * Handles success of removing the deleted account's sign-in. It signs out first, then shows the
 * removal message only while the login screen is still alive.
 */
package signin;

import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;

import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.login.LoginActivity;

/** The deleted account's sign-in was removed: signed out, and the login screen says so. */
public final class SignInSuccessListener implements OnSuccessListener<Object> {
    public final LoginActivity activity;

    public SignInSuccessListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        // Signing out comes before the lifecycle check, so the user is signed out even when the
        // screen is already gone.
        FirebaseAuth.getInstance().signOut();
        // No toast is shown on a finishing or destroyed activity.
        if (activity.isFinishingOrDestroyed()) {
            return;
        }
        Toast.makeText(activity, R.string.account_removed_msg, Toast.LENGTH_LONG).show();
    }
}
