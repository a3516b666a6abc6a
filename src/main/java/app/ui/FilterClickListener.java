/*
 * Click handler with two kinds. Kind 0 dismisses the Dialog given as target. Any other kind opens
 * FilterDiaryActivity from a NoteListFragment, passing that fragment's current year and month as
 * extras and launching through its editLauncher. The target must match the kind, or the cast
 * throws.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import vn.norneto.binh.foreveralone.ui.FilterDiaryActivity;

public final class FilterClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public FilterClickListener(Object o, int i) {
        this.kind = i;
        this.target = o;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((Dialog) this.target).dismiss();
                return;
            default: {
                NoteListFragment noteListFragment = (NoteListFragment) this.target;
                Intent intent = new Intent(noteListFragment.requireActivity(), FilterDiaryActivity.class);
                intent.putExtra("year", noteListFragment.year);
                intent.putExtra("month", noteListFragment.month);
                noteListFragment.editLauncher.launch(intent);
                return;
            }
        }
    }
}
