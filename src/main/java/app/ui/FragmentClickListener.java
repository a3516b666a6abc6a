/*
 * Routes a view click to a fragment callback by kind. The constructor accepts any Fragment, so a
 * kind paired with the wrong fragment type only fails as a ClassCastException when the view is
 * clicked.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import ads.AdManager;
import vn.norneto.binh.foreveralone.ui.CreateActivity;

/**
 * Kinds 0 and 1 (Member Plus row and banner) open Member Plus from a ProfileFragment. Any other kind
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
                ProfileFragment.openMemberPlus((ProfileFragment) this.target, view);
                return;
            case 1:
                ProfileFragment.openMemberPlus((ProfileFragment) this.target, view);
                return;
            default: {
                NoteListFragment noteListFragment = (NoteListFragment) this.target;
                // The interstitial is requested on the same activity just before CreateActivity is
                // launched through the fragment's editLauncher.
                AdManager.getInstance().showInterstitial(noteListFragment.requireActivity());
                noteListFragment.editLauncher.launch(new Intent(noteListFragment.requireActivity(), CreateActivity.class));
                return;
            }
        }
    }
}
