/*
 * Click handler whose mode picks the action. Mode 0 opens CropImageActivity through the activity's
 * cropLauncher, and any other mode closes the photo option sheet, which is how the cancel button
 * (mode 1) uses it.
 */
package vn.norneto.binh.foreveralone.ui;

import android.content.Intent;
import android.view.View;

public final class OptionClickListener implements View.OnClickListener {
    public final int mode;
    public final FirstOpenActivity activity2;

    public OptionClickListener(FirstOpenActivity activity, int mode) {
        this.mode = mode;
        this.activity2 = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                activity2.cropLauncher.launch(new Intent(activity2, CropImageActivity.class));
                return;
            default:
                FirstOpenActivity.dismissPhotoSheet(activity2, view);
        }
    }
}
