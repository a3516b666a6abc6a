/*
 * Handles clicks for four owners, picked by kind. Kind 0 calls ConversationAdapter's
 * activate-screen handler, and kind 1 calls HomeFragment.onAddClicked. Kind 2 opens a fixed web
 * page from a ProfileFragment, and any other kind opens an email sign-in dialog over a
 * LoginActivity. owner is cast to the matching type only on click.
 */
package adapters;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.safedk.android.utils.Logger;

import java.util.Objects;

import app.ui.HomeFragment;
import app.ui.ProfileFragment;
import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.login.LoginActivity;

public final class LoginClickListener implements View.OnClickListener {
    public final Object owner;
    public final int kind;

    public LoginClickListener(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ConversationAdapter.openActivateScreen((ConversationAdapter) this.owner, view);
                return;
            case 1:
                ((HomeFragment) this.owner).onAddClicked(view);
                return;
            case 2:
                ProfileFragment profile = (ProfileFragment) this.owner;
                int noMode = ProfileFragment.NO_MODE;
                Objects.requireNonNull(profile);
                // Viewing a URL needs an app that handles ACTION_VIEW; if none exists, the
                // ActivityNotFoundException is caught and printed, so the click does nothing
                // visible.
                try {
                    startFragmentActivity(profile, new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/groups/example-group")));
                } catch (ActivityNotFoundException exc) {
                    exc.printStackTrace();
                }
                return;
            default:
                LoginActivity activity = (LoginActivity) this.owner;
                int noError = LoginActivity.NO_ERROR;
                Objects.requireNonNull(activity);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setView(R.layout.dialog_email_signin);
                AlertDialog dialog = builder.create();
                // The transparent window background is set before show(), so only the layout's own
                // backgrounds are drawn.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                // The inputs are looked up after show() because the dialog inflates its view only
                // when shown; the sign-in button then passes the dialog and both fields to
                // LoginActivity.signInWithEmail.
                EditText emailInput = dialog.findViewById(R.id.signin_email);
                EditText passwordInput = dialog.findViewById(R.id.signin_pass);
                ((MaterialButton) dialog.findViewById(R.id.signin_button)).setOnClickListener(
                        buttonView -> LoginActivity.signInWithEmail(activity, dialog, emailInput, passwordInput, buttonView)
                );
        }
    }

    /**
     * Fragment version of the context helpers: logs, then starts the intent from the fragment
     * unless the intent is null.
     */
    public static void startFragmentActivity(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }
}
