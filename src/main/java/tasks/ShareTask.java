package tasks;

import app.ui.CounterFragment;

/**
 * Posted after the share button is hidden, so the counter screenshot is taken without it
 * (CounterFragment.shareScreenshot).
 */
public final class ShareTask implements Runnable {
    public final int kind;
    public final CounterFragment fragment;

    public ShareTask(CounterFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Runs on a later pass, after the button was hidden, so the capture leaves it out.
        CounterFragment.shareScreenshot(fragment);
    }
}
