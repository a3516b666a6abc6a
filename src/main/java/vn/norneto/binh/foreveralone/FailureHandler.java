/*
 * One failure listener shared by several screens: kind picks the reaction, and target is the
 * object it acts on. Kind 0 offers a retry dialog for MainActivity's load; kinds 1 and 2 and all
 * other values pass the exception to the static handler of the login, comment or search screen.
 */
package vn.norneto.binh.foreveralone;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.material.textview.MaterialTextView;

import handlers.RetryClickListener;

import vn.norneto.binh.foreveralone.login.LoginActivity;
import vn.norneto.binh.foreveralone.ui.CommentActivity;
import vn.norneto.binh.foreveralone.ui.SearchActivity;

public final class FailureHandler implements OnFailureListener {
    /**
     * Must agree with target's type: 0 needs a MainCallback, 1 a LoginActivity, 2 a
     * CommentActivity and any other value a SearchActivity; a mismatch throws ClassCastException
     * in onFailure.
     */
    public final int kind;
    public final Object target;

    public FailureHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onFailure(Exception exception) {
        switch (this.kind) {
            case 0: {
                MainCallback callback = (MainCallback) (UserManager.LoadCallback) this.target;
                // No dialog is shown once the activity is finishing or destroyed, because a dialog
                // cannot be shown without a live window.
                if (!callback.activity.isFinishingOrDestroyed()) {
                    MainActivity activity = callback.activity;
                    Dialog dialog = new Dialog(activity);
                    dialog.setContentView(LayoutInflater.from(activity).inflate(R.layout.dialog_load_retry, null));
                    // The transparent window background leaves only the inflated layout visible.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    ((MaterialTextView) dialog.findViewById(R.id.tv_ok))
                            .setOnClickListener(new RetryClickListener(activity, dialog, callback, 0));
                }
                return;
            }
            case 1:
                LoginActivity.onAuthFailure((LoginActivity) this.target, exception);
                return;
            case 2:
                CommentActivity.onCommentFailure((CommentActivity) this.target, exception);
                return;
            default:
                SearchActivity.onLoadPeopleFailure((SearchActivity) this.target, exception);
                return;
        }
    }
}
