/*
 * Finishes the avatar crop screen once the crop library reports back. The cropped bitmap goes
 * through ImageResizer with 180, is written as a JPEG at quality 75 to a cache file, and its file
 * Uri is returned as the activity result under "uri". A crop or write error returns
 * RESULT_CANCELED instead, and both paths use the same slide transition.
 */
package vn.norneto.binh.foreveralone.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import ads.ImageResizer;
import com.isseiaoki.simplecropview.callback.CropCallback;
import vn.norneto.binh.foreveralone.R;

class AvatarCropCallback implements CropCallback {

    final CropImageActivity activity;

    AvatarCropCallback(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Bitmap resized) {
        // Callbacks can arrive after the user has left, and returning here keeps a result from
        // being set on an activity that is going away.
        if (activity.isFinishing() || activity.isDestroyed()) return;
        Bitmap m = ImageResizer.resize(resized, 180);
        // The name is fixed, so FileOutputStream truncates and overwrites the previous crop each
        // time.
        File file = new File(activity.getCacheDir(), "avatarcroped.jpg");
        try {
            file.createNewFile();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            m.compress(Bitmap.CompressFormat.JPEG, 75, bos);
            byte[] dataCompressed = bos.toByteArray();
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(dataCompressed);
            fos.flush();
            fos.close();
            Log.d("__cropped compress", "resize: " + (file.length() / 1024));
            // The activity's own resultIntent is reused, so any extras it already holds are
            // returned along with uri.
            activity.resultIntent.putExtra("uri", Uri.fromFile(file));
            activity.setResult(Activity.RESULT_OK, activity.resultIntent);
            activity.finish();
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } catch (IOException e) {
            e.printStackTrace();
            activity.setResult(Activity.RESULT_CANCELED, new Intent());
            activity.finish();
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (activity.isFinishing() || activity.isDestroyed()) return;
        e.printStackTrace();
        activity.setResult(Activity.RESULT_CANCELED, new Intent());
        activity.finish();
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
