/*
 * Closes the load-failed dialog and runs the login check again. It reuses the same MainCallback,
 * so a retry ends in the same no-user or profile handling as the first load did.
 */
package handlers;

import android.app.Dialog;
import android.view.View;

import vn.norneto.binh.foreveralone.MainActivity;
import vn.norneto.binh.foreveralone.MainCallback;
import vn.norneto.binh.foreveralone.UserManager;

/** "OK" on the load-failed dialog: closes it and loads the signed-in user's profile again. */
public final class RetryClickListener implements View.OnClickListener {
    public final int kind;
    public final MainActivity activity;
    public final Dialog dialog;
    public final MainCallback callback;

    public RetryClickListener(MainActivity activity, Dialog dialog, MainCallback callback, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed first, so it is gone whatever the reload does next.
        dialog.dismiss();
        UserManager.getInstance().checkLoginStatus(activity, callback);
    }
}
