/*
 * Dispatches profile-screen clicks by kind. Kind 0 hands the click to ProfileActivity's load-more
 * handler. Any other kind opens EditInformationActivity through the activity's edit-profile
 * launcher, so the result returns to that launcher's registered callback.
 */
package vn.norneto.binh.foreveralone.ui;

import android.content.Intent;
import android.view.View;

public final class ProfileClickListener implements View.OnClickListener {
    public final int kind;
    public final ProfileActivity activity;

    public ProfileClickListener(ProfileActivity profileActivity, int i) {
        this.kind = i;
        this.activity = profileActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ProfileActivity.onLoadMoreClick(this.activity, view);
                return;
            default:
                ProfileActivity profileActivity = this.activity;
                profileActivity.editProfileLauncher.launch(new Intent(profileActivity, EditInformationActivity.class));
                return;
        }
    }
}
