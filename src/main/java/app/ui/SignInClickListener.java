/*
 * Two click actions chosen by kind. Kind 0 hands the ProfileFragment, the Dialog held in extra and
 * the view to ProfileFragment.deleteAccount. Any other kind starts the Google sign-in intent from
 * the LoginActivity with request code 100, so the result comes back to that activity's
 * onActivityResult. extra must be a GoogleSignInClient in that case.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import vn.norneto.binh.foreveralone.login.LoginActivity;

public final class SignInClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;
    public final Object extra;

    public SignInClickListener(Object o, Object o2, int i) {
        this.kind = i;
        this.target = o;
        this.extra = o2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ProfileFragment.deleteAccount((ProfileFragment) this.target, (Dialog) this.extra, view);
                return;
            default: {
                LoginActivity loginActivity = (LoginActivity) this.target;
                GoogleSignInClient client = (GoogleSignInClient) this.extra;
                loginActivity.startActivityForResult(client.getSignInIntent(), 100);
                return;
            }
        }
    }
}
