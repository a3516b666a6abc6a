/*
 * A single ActivityResultCallback that routes a result by kind. Kind 0 goes to
 * ProfileFragment.onProfileResult and any other value to ProfileActivity.onEditProfileResult, with
 * target cast to the matching type.
 */
package app.ui;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import vn.norneto.binh.foreveralone.ui.ProfileActivity;

public final class ForwardingResultCallback implements ActivityResultCallback {
    public final int kind;
    public final Object target;

    /**
     * The kind must match the target's real type; otherwise the cast fails with a
     * ClassCastException when a result arrives.
     */
    public ForwardingResultCallback(Object fragment, int n) {
        this.kind = n;
        this.target = fragment;
    }

    @Override
    public final void onActivityResult(Object result) {
        switch (this.kind) {
            case 0: {
                ProfileFragment.onProfileResult((ProfileFragment) this.target, (ActivityResult) result);
                break;
            }
            default: {
                ProfileActivity.onEditProfileResult((ProfileActivity) this.target, (ActivityResult) result);
            }
        }
    }
}
