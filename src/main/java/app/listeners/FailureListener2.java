/*
 * Routes a failed task's exception by the type fixed at construction. Zero goes to a BXHActivity
 * handler and any other value to ReportActivity.onReportFailed. The stored activity is cast to
 * match, so it must be that screen.
 */
package app.listeners;

import com.google.android.gms.tasks.OnFailureListener;

import vn.norneto.binh.foreveralone.ui.BXHActivity;
import vn.norneto.binh.foreveralone.ui.BaseActivity;
import vn.norneto.binh.foreveralone.ui.ReportActivity;

public final class FailureListener2 implements OnFailureListener {
    public final int type;
    public final Object activity;

    public FailureListener2(BaseActivity baseActivity, int i) {
        this.type = i;
        this.activity = baseActivity;
    }

    @Override
    public final void onFailure(Exception exc) {
        if (type != 0) {
            ReportActivity.onReportFailed((ReportActivity) this.activity, exc);
        } else {
            BXHActivity.lambda$updateBxh$2((BXHActivity) this.activity, exc);
        }
    }
}
