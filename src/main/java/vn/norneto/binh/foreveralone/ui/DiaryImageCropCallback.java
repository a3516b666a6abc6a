/*
 * Ends the diary image crop screen with the crop result. The cropped bitmap is scaled through
 * ImageResizer with the activity's maxSize, compressed to JPEG at maxQuality and written to the
 * cache directory. It is then returned as RESULT_OK with type "photo" and the file Uri. A crop or
 * write error returns RESULT_CANCELED instead, and both outcomes use the same slide transition.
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

class DiaryImageCropCallback implements CropCallback {

    final DiaryImageCropActivity activity;

    DiaryImageCropCallback(DiaryImageCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Bitmap cropped) {
        // Late callbacks are dropped so no result is set on an activity that is already going
        // away.
        if (activity.isFinishing() || activity.isDestroyed()) return;
        Bitmap resized = ImageResizer.resize(cropped, activity.maxSize);
        Log.d("__cropped resize", new StringBuilder().append("W: ").append(resized.getWidth())
                .append("H: ").append(resized.getHeight()).append("size:")
                .append(resized.getByteCount() / 1024).toString());
        // Normally one fixed name is reused, so each crop overwrites the last. With layout
        // "first_open" the name is the current millisecond time, which gives each crop its own
        // file, without a .jpg extension.
        String croppedName = "diarycroped.jpg";
        // layout is compared only when it is non-null, so a missing layout keeps the fixed name.
        if (activity.layout != null && activity.layout.equals("first_open"))
            croppedName = String.valueOf(System.currentTimeMillis());
        File file = new File(activity.getCacheDir(), croppedName);
        try {
            file.createNewFile();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            resized.compress(Bitmap.CompressFormat.JPEG, activity.maxQuality, bos);
            byte[] dataCompressed = bos.toByteArray();
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(dataCompressed);
            fos.flush();
            fos.close();
            Intent intent = new Intent();
            intent.putExtra("type", "photo");
            intent.putExtra("uri", Uri.fromFile(file));
            activity.setResult(Activity.RESULT_OK, intent);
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
