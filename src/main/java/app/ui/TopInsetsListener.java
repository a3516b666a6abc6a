/*
 * Window-insets listener that hands every dispatch for its view to CounterFragment.applyTopInset
 * with the target fragment, then returns the received insets unchanged.
 */
package app.ui;

import android.view.View;
import android.view.WindowInsets;

public final class TopInsetsListener implements View.OnApplyWindowInsetsListener {
    public final CounterFragment target;

    public TopInsetsListener(CounterFragment target) {
        this.target = target;
    }

    @Override // android.view.View.OnApplyWindowInsetsListener
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        CounterFragment.applyTopInset(this.target, view, windowInsets);
        return windowInsets;
    }
}
