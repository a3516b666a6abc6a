/*
 * Handles clicks on two delete-confirmation buttons. The constructor used sets a type tag: 0 for a
 * note in NoteListFragment, 1 for a confession in PostPendingActivity. onClick switches on that
 * tag and calls the matching owner's static delete method with the stored dialog, item, position
 * and clicked view.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import vn.norneto.binh.foreveralone.models.Confession;
import vn.norneto.binh.foreveralone.models.NoteT;
import vn.norneto.binh.foreveralone.ui.PostPendingActivity;

public final class ActionClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final Dialog dialog;
    public final Object data;
    public final int position;

    public ActionClickListener(NoteListFragment target, Dialog dialog, NoteT data, int position) {
        this.type = 0;
        this.target = target;
        this.dialog = dialog;
        this.data = data;
        this.position = position;
    }

    public ActionClickListener(PostPendingActivity target, Dialog dialog, int postion, Confession data) {
        this.type = 1;
        this.target = target;
        this.dialog = dialog;
        this.position = postion;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        // Any type other than 0 takes the confession branch. The casts hold because each
        // constructor sets the type together with a target and data of the matching classes.
        switch (this.type) {
            case 0:
                NoteListFragment.deleteNote((NoteListFragment) this.target, this.dialog, (NoteT) this.data, this.position, view);
                return;
            default:
                PostPendingActivity.deleteConfession((PostPendingActivity) this.target, this.dialog, this.position, (Confession) this.data, view);
                return;
        }
    }
}
