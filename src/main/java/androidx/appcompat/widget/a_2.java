package androidx.appcompat.widget;

import app.ui.CounterFragment;

/**
 * App Runnable (not an AndroidX class) posted on a view; kind 3 sizes the counter circle once the
 * screen is laid out (CounterFragment.resizeCircle).
 */
public final class a_2 implements Runnable {
    public final int kind;
    public final Object target;

    public a_2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        // Every kind takes the default branch, so the target must always be a CounterFragment.
        switch (kind) {
            default:
                CounterFragment.resizeCircle((CounterFragment) target);
        }
    }
}
