/*
 * Dialog button handler that always dismisses the dialog and finishes the screen only when the
 * constructor flag is true. One class thus serves both a plain close button and a close-and-leave
 * button.
 */
package app.listeners;

import android.content.DialogInterface;

import vn.norneto.binh.foreveralone.ui.BaseActivity;

public final class DismissFinishListener implements DialogInterface.OnClickListener {
    public final BaseActivity activity;
    public final boolean finish;

    public DismissFinishListener(BaseActivity baseActivity, boolean z) {
        this.activity = baseActivity;
        this.finish = z;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        if (this.finish) {
            this.activity.finish();
        }
    }
}
