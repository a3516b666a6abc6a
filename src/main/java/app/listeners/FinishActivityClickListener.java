/*
 * Dialog button handler that closes a dialog and then finishes the screen behind it. Both branches
 * do the same two steps and differ only in the class the stored activity is cast to.
 */
package app.listeners;

import android.app.Activity;
import android.content.DialogInterface;

import vn.norneto.binh.foreveralone.ui.BaseActivity;
import vn.norneto.binh.foreveralone.ui.MessageActivity;
import vn.norneto.binh.foreveralone.ui.ReportActivity;

/**
 * Dismisses the dialog and finishes MessageActivity (type 0) or ReportActivity (any other type).
 */
public final class FinishActivityClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Object activity;

    public FinishActivityClickListener(BaseActivity baseActivity, int i) {
        this.type = i;
        this.activity = baseActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The cast runs before dismissing, so a wrong activity throws ClassCastException and
        // leaves the dialog open.
        if (type != 0) {
            Activity reportActivity = (ReportActivity) this.activity;
            dialogInterface.dismiss();
            reportActivity.finish();
        } else {
            Activity messageActivity = (MessageActivity) this.activity;
            dialogInterface.dismiss();
            messageActivity.finish();
        }
    }
}
