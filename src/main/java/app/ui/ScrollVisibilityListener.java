/*
 * Shows the fragment's floating action button when the list scrolls up (dy < 0) and hides it when
 * it scrolls down (dy > 0), playing the same animation in both cases.
 */
package app.ui;

import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

class ScrollVisibilityListener extends RecyclerView.OnScrollListener {
    final Animation fadeAnimation;
    final NoteListFragment fragment;

    ScrollVisibilityListener(NoteListFragment fragment, Animation fadeAnimation) {
        this.fragment = fragment;
        this.fadeAnimation = fadeAnimation;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // The isShown checks make each direction act only once per change of visibility; dy of 0
        // does nothing.
        if (dy < 0 && !fragment.fab.isShown()) {
            fragment.fab.startAnimation(fadeAnimation);
            fragment.fab.show();
        } else if (dy > 0 && fragment.fab.isShown()) {
            fragment.fab.startAnimation(fadeAnimation);
            fragment.fab.hide();
        }
    }
}
