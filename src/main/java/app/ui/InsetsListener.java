/*
 * Passes window insets to RandomUserFragment so it can adjust its layout, then returns the same
 * insets unchanged.
 */
package app.ui;

import android.view.View;
import android.view.WindowInsets;

public final class InsetsListener implements View.OnApplyWindowInsetsListener {
    public final RandomUserFragment owner;

    public InsetsListener(RandomUserFragment owner) {
        this.owner = owner;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        RandomUserFragment.applyTopInsets(owner, view, insets);
        return insets;
    }
}
