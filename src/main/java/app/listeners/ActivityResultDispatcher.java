/*
 * Adapts an activity result callback to one of two screens. The type stored at construction picks
 * the target when the result arrives, and the stored activity is then cast to that screen's class,
 * so the constructor must get a matching pair.
 */
package app.listeners;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import vn.norneto.binh.foreveralone.ui.BaseActivity;
import vn.norneto.binh.foreveralone.ui.ReportActivity;
import vn.norneto.binh.foreveralone.ui.WallpaperActivity;

/**
 * Forwards activity results to ReportActivity (type 0) or WallpaperActivity (any other type).
 */
public final class ActivityResultDispatcher implements ActivityResultCallback {
    public final int type;
    public final Object activity;

    public ActivityResultDispatcher(BaseActivity baseActivity, int i) {
        this.type = i;
        this.activity = baseActivity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        // The cast comes before the call, so pairing the wrong activity with a type throws
        // ClassCastException and the result is never handled.
        if (type != 0) {
            WallpaperActivity.onCropResult(
                    (WallpaperActivity) this.activity,
                    (ActivityResult) obj
            );
        } else {
            ReportActivity.onImagePicked(
                    (ReportActivity) this.activity,
                    (ActivityResult) obj
            );
        }
    }
}
