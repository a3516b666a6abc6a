/*
 * Handles the positive button of two dialogs, with kind choosing the target type. Kind 0 expects a
 * HomeFragment and opens PostPendingActivity through its postPendingLauncher. Any other kind
 * expects a LoginActivity and deletes the current Firebase user, reporting the outcome to
 * SignInSuccessListener or SignInFailureListener.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import signin.SignInFailureListener;
import signin.SignInSuccessListener;
import vn.norneto.binh.foreveralone.login.LoginActivity;
import vn.norneto.binh.foreveralone.ui.PostPendingActivity;

public final class DialogPositiveClickListener implements DialogInterface.OnClickListener {

    /**
     * The target's runtime type must match kind, or the cast in onClick throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    public DialogPositiveClickListener(Object o, int i) {
        this.kind = i;
        this.target = o;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0: {
                HomeFragment homeFragment = (HomeFragment) this.target;
                // Both branches dismiss the dialog before starting their follow-up work.
                dialogInterface.dismiss();
                homeFragment.postPendingLauncher.launch(new Intent(homeFragment.getActivity(), PostPendingActivity.class));
                return;
            }
            default: {
                LoginActivity loginActivity = (LoginActivity) this.target;
                dialogInterface.dismiss();
                // Assumes a signed-in user, whose account is deleted.
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                // Success and failure listeners both receive the LoginActivity that owns the
                // dialog.
                user.delete()
                        .addOnSuccessListener(new SignInSuccessListener(loginActivity))
                        .addOnFailureListener(new SignInFailureListener(loginActivity));
                return;
            }
        }
    }
}
