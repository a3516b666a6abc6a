/*
 * On a failed Task for the wallpaper screen, dismisses the given dialog and closes the activity,
 * unless it is already finishing or destroyed. The exception itself is not inspected.
 */
package vn.norneto.binh.foreveralone.ui;

import android.app.Dialog;

import com.google.android.gms.tasks.OnFailureListener;

public final class WallpaperDismissListener implements OnFailureListener {
    public final Dialog dialog;
    public final WallpaperActivity wallpaperActivity;

    public WallpaperDismissListener(WallpaperActivity wallpaperActivity, Dialog dialog) {
        this.wallpaperActivity = wallpaperActivity;
        this.dialog = dialog;
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
        WallpaperActivity wallpaperActivity = this.wallpaperActivity;
        Dialog dialog = this.dialog;
        if (!wallpaperActivity.isFinishingOrDestroyed()) {
            dialog.dismiss();
            wallpaperActivity.finish();
        }
    }
}
