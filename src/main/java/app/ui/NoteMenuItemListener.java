/*
 * Handles the popup menu for one note in NoteListFragment, holding the note and its list position.
 * Delete opens a confirmation dialog. Its cancel button only dismisses the dialog, and its delete
 * button is an ActionClickListener of type 0, which calls NoteListFragment.deleteNote. Edit
 * launches EditDiaryActivity through the fragment's editLauncher with the position and note as
 * extras.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;


import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.models.NoteT;
import vn.norneto.binh.foreveralone.ui.EditDiaryActivity;

public final class NoteMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final NoteListFragment fragment;
    public final NoteT note;
    public final int position;

    public NoteMenuItemListener(NoteListFragment noteListFragment, NoteT noteT, int position) {
        this.fragment = noteListFragment;
        this.note = noteT;
        this.position = position;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        NoteListFragment noteListFragment = this.fragment;
        NoteT noteT = this.note;
        int position = this.position;
        int state = NoteListFragment.DEFAULT_STATE;
        if (menuItem.getItemId() == R.id.menu_delete) {
            Dialog dialog = new Dialog(noteListFragment.getActivity());
            View dialogView = LayoutInflater.from(noteListFragment.getContext()).inflate(R.layout.menu_delete_dialog, null);
            TextView deleteButton = dialogView.findViewById(R.id.menu_delete_diary);
            TextView cancelButton = dialogView.findViewById(R.id.menu_cancel);
            dialog.setContentView(dialogView);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
            cancelButton.setOnClickListener(new DismissClickListener3(dialog, 0));
            // The dialog, note and position are handed over so the delete call can close this
            // dialog and act on the same list row.
            deleteButton.setOnClickListener(new ActionClickListener(noteListFragment, dialog, noteT, position));
        } else if (menuItem.getItemId() == R.id.menu_edit) {
            Intent intent = new Intent(noteListFragment.requireActivity(), EditDiaryActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("note", noteT);
            noteListFragment.editLauncher.launch(intent);
        }
        // Returns true for every item, including ids matched by neither branch, so the menu click
        // is always reported as handled.
        return true;
    }
}
