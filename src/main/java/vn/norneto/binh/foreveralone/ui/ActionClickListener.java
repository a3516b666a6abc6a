/*
 * Turns one click into one of nine screen actions, chosen by the integer code fixed when the
 * listener is built. The target object is cast inside onClick to the class that code needs, so one
 * listener class serves a dialog and several activities.
 */
package vn.norneto.binh.foreveralone.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final int actionType;
    public final Object target;

    public ActionClickListener(Object target, int actionType) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Each case casts target to a different class, so a code paired with a target of another
        // class throws ClassCastException at click time, not at construction.
        switch (actionType) {
            case 0:
                ((Dialog) target).dismiss();
                return;
            case 1:
                CommentActivity.finishWithConfession((CommentActivity) target, view);
                return;
            case 2:
                CreateActivity.onCropImageClick((CreateActivity) target, view);
                return;
            case 3:
                CreateConfessionActivity.onVanishPhotoClick((CreateConfessionActivity) target, view);
                return;
            case 4:
                DiaryImageCropActivity.cropAndReturn((DiaryImageCropActivity) target, view);
                return;
            // Code 5 opens the crop screen through the editor's launcher, with a maxSize extra of
            // 800; any exception while launching is only logged.
            case 5: {
                EditDiaryActivity activity = (EditDiaryActivity) target;
                try {
                    Intent intent = new Intent(activity, DiaryImageCropActivity.class);
                    intent.putExtra("maxSize", 800);
                    activity.imagePickerLauncher.launch(intent);
                } catch (Exception e) {
                    Log.i("Error", e.toString());
                }
                return;
            }
            case 6:
                FirstOpenActivity.onRandomClick((FirstOpenActivity) target, view);
                return;
            case 7:
                MessageActivity.toggleStickerPanel((MessageActivity) target, view);
                return;
            // Every code outside 0 to 7 lands here and finishes target as a SearchActivity.
            default: {
                Activity activity = (SearchActivity) target;
                activity.finish();
                return;
            }
        }
    }
}
