/*
 * Handles two clicks on the profile screen by kind, always with a ProfileFragment as target.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * Kind 0 opens the privacy policy page. Any other kind opens the own profile (ProfileFragment.onEditProfileClick).
 */
public final class PolicyClickListener implements View.OnClickListener {

    public final int kind;
    public final ProfileFragment target;

    public PolicyClickListener(ProfileFragment profileFragment, int i) {
        this.kind = i;
        this.target = profileFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                Fragment fragment = this.target;
                Uri uri = Uri.parse("https://policy-host.example/lonely_day/privacy%20policy.html");
                // When no app can handle this VIEW intent, startActivity throws; any exception is
                // caught and shown as a short toast instead.
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                try {
                    fragment.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(fragment.getContext(), "Error: 404!", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            default:
                // Passes the clicked view on to the fragment's static handler.
                ProfileFragment.onEditProfileClick(this.target, view);
                return;
        }
    }
}
