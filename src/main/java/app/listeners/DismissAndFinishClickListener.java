/*
 * View click handler tied to a dialog and a screen, with the type fixed at construction choosing
 * the action. Zero closes the dialog and finishes the edit information screen. Any other value
 * passes the dialog and the clicked view to the message screen's deleteConversation. The stored
 * activity is cast to the matching screen, so a wrong pairing throws ClassCastException.
 */
package app.listeners;

import vn.norneto.binh.foreveralone.R;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import vn.norneto.binh.foreveralone.ui.BaseActivity;
import vn.norneto.binh.foreveralone.ui.EditInformationActivity;
import vn.norneto.binh.foreveralone.ui.MessageActivity;

public final class DismissAndFinishClickListener implements View.OnClickListener {
    public final int type;
    public final Object activity;
    public final Dialog dialog;

    public DismissAndFinishClickListener(BaseActivity baseActivity, Dialog dialog, int i) {
        this.type = i;
        this.activity = baseActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (type != 0) {
            MessageActivity.deleteConversation(
                    (MessageActivity) this.activity,
                    this.dialog,
                    view
            );
        } else {
            // Close the dialog and leave the edit screen with a transition animation
            Activity editActivity = (EditInformationActivity) this.activity;
            this.dialog.dismiss();
            editActivity.finish();
            editActivity.overridePendingTransition(R.anim.anim_open_enter, R.anim.anim_open_exit);
        }
    }
}
