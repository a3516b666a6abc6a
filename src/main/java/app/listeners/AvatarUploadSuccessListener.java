package app.listeners;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.f_2;

import app.ui.TaskCompleteListener;
import vn.norneto.binh.foreveralone.ui.EditInformationActivity;

/**
 * Runs once the avatar upload succeeds, then starts a second task on the same reference and lets
 * TaskCompleteListener with code 2 handle its result.
 */
public final class AvatarUploadSuccessListener implements OnSuccessListener {
    public final EditInformationActivity activity;
    public final f_2 reference;

    public AvatarUploadSuccessListener(EditInformationActivity activity, f_2 reference) {
        this.activity = activity;
        this.reference = reference;
    }

    @Override
    public final void onSuccess(Object object) {
        this.reference.d().addOnCompleteListener(new TaskCompleteListener(this.activity, 2));
    }
}
