/*
 * Maps a click to one of four actions by kind: 0 signs out from a ProfileFragment, 1 handles
 * CreateActivity's weather button, 2 subscribes in MemberPlusActivity, and any other kind
 * dismisses a Dialog target. DiaryClickListener uses kind 3 for its cancel button, so that value
 * reaches the dismiss case.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import vn.norneto.binh.foreveralone.ui.CreateActivity;
import vn.norneto.binh.foreveralone.ui.MemberPlusActivity;

public final class ViewClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public ViewClickListener(Object o, int i) {
        this.kind = i;
        this.target = o;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ProfileFragment.onSignOutClick((ProfileFragment) this.target, view);
                return;
            case 1:
                CreateActivity.onWeatherButtonClick((CreateActivity) this.target, view);
                return;
            case 2:
                MemberPlusActivity.onSubscribe((MemberPlusActivity) this.target, view);
                return;
            default:
                ((Dialog) this.target).dismiss();
                return;
        }
    }
}
