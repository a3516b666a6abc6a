/*
 * Click handler for the edit information screen whose type picks the action. Zero opens the
 * counting start date picker, any other value calls dismissPhotoOptions, and the clicked view is
 * passed to either handler.
 */
package app.listeners;

import android.view.View;

import vn.norneto.binh.foreveralone.ui.EditInformationActivity;

public final class ViewClickListener implements View.OnClickListener {
    public final int type;
    public final EditInformationActivity activity;

    public ViewClickListener(EditInformationActivity editInformationActivity, int i) {
        this.type = i;
        this.activity = editInformationActivity;
    }

    @Override
    public final void onClick(View view) {
        if (type != 0) {
            EditInformationActivity.dismissPhotoOptions(this.activity, view);
        } else {
            EditInformationActivity.showCountingStartDatePicker(this.activity, view);
        }
    }
}
