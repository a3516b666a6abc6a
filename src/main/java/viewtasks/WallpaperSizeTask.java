package viewtasks;

import app.ui.CounterFragment;

/**
 * Posted on the wallpaper view so its size is stored after the first layout pass
 * (CounterFragment.saveWallpaperSize).
 */
public final class WallpaperSizeTask implements Runnable {
    public final int kind;
    public final CounterFragment fragment;

    public WallpaperSizeTask(CounterFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Posted rather than run at once, because the view has no measured size before its first
        // layout.
        CounterFragment.saveWallpaperSize(fragment);
    }
}
