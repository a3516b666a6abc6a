package app.tasks;

import android.app.Dialog;
import android.net.Uri;

import com.google.android.gms.tasks.OnSuccessListener;

import vn.norneto.binh.foreveralone.ui.WallpaperActivity;

/**
 * Success listener of a Firestore write, by kind: kind 1 is the custom wallpaper saved from
 * WallpaperActivity's crop result (the file uri and the loading dialog ride along).
 */
public final class TaskSuccessDispatcher implements OnSuccessListener<Void> {
    public final Object target;
    public final Object data;
    public final Dialog dialog;
    public final int kind;

    public TaskSuccessDispatcher(Object target, Object data, Dialog dialog, int kind) {
        this.target = target;
        this.data = data;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Void unused) {
        // Every kind goes to the wallpaper handler, so target must be a WallpaperActivity and data
        // a Uri. The dialog is passed along.
        switch (kind) {
            default:
                WallpaperActivity.onCustomWallpaperSaved((WallpaperActivity) target, (Uri) data, dialog, unused);
                break;
        }
    }
}
