/*
 * Passes window inset callbacks to ProfileFragment.applyTopInset and returns the same insets
 * object to the caller.
 */
package app.ui;

import android.view.View;
import android.view.WindowInsets;

public final class WindowInsetsHandler implements View.OnApplyWindowInsetsListener {
    public final ProfileFragment target;

    public WindowInsetsHandler(ProfileFragment fragment) {
        this.target = fragment;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        ProfileFragment.applyTopInset(this.target, view, insets);
        return insets;
    }
}
