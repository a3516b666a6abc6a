package app.ui;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import ads.AdManager;
import vn.norneto.binh.foreveralone.ui.CreateActivity;

/**
 * Kind 0 deletes the diary and kind 1 gets coins, both on a ProfileFragment. Any other kind
 * expects a NoteListFragment.
 */
public final class FragmentClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public FragmentClickListener(Fragment fragment, int i) {
        this.kind = i;
        this.target = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ProfileFragment.deleteDiary((ProfileFragment) this.target, view);
                return;
            case 1:
                ProfileFragment.onGetCoin((ProfileFragment) this.target, view);
                return;
            default: {
                NoteListFragment noteListFragment = (NoteListFragment) this.target;
                // An ad is shown before CreateActivity is launched.
                AdManager.getInstance().showAd(noteListFragment.requireActivity());
                noteListFragment.activityLauncher.launch(new Intent(noteListFragment.requireActivity(), CreateActivity.class));
                return;
            }
        }
    }
}
