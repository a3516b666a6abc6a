package androidx.navigation;

import android.view.View;

import vn.norneto.binh.foreveralone.ui.CreateActivity;
import vn.norneto.binh.foreveralone.ui.CreateConfessionActivity;

/**
 * App click listener (not an AndroidX class): kind picks the screen and its handler.
 * 6: CreateActivity photo row → pick and crop a photo.
 * 7: CreateConfessionActivity photo preview → pick and crop another photo.
 */
public final class b_2 implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public b_2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        // Unknown kinds do nothing. For kinds 6 and 7 the target must be the matching activity, or
        // the cast throws.
        switch (kind) {
            case 6:
                // The tapped view is handed on to the screen's handler.
                CreateActivity.onPickImageClick((CreateActivity) target, view);
                break;
            case 7:
                CreateConfessionActivity.onImageClick((CreateConfessionActivity) target, view);
                break;
            default:
                break;
        }
    }
}
