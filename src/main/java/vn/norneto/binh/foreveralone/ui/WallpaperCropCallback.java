/*
 * Saves a cropped wallpaper and returns it. The previous file named in the WALLPAGER preference is
 * deleted. The new bitmap is then written at JPEG quality 100 under a millisecond-time name in the
 * Alone folder of internal storage, and its Uri is returned with RESULT_OK. A crop or write error
 * returns RESULT_CANCELED, and each path closes with the same slide transition.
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

import ads.PrefsHelper;
import com.isseiaoki.simplecropview.callback.CropCallback;
import vn.norneto.binh.foreveralone.R;

class WallpaperCropCallback implements CropCallback {

    final WallpaperCropActivity activity;

    WallpaperCropCallback(WallpaperCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Bitmap resized) {
        if (activity.isFinishing() || activity.isDestroyed()) return;
        Log.w("wallpaper", new StringBuilder().append("w:").append(resized.getWidth())
                .append("h:").append(resized.getHeight()).toString());
        // Only the file at the stored path is removed, and a null preference or a file that is
        // already gone is skipped. This callback does not write the new path back to the
        // preference.
        String oldPath = PrefsHelper.getStringPref("WALLPAGER", null, activity);
        if (oldPath != null) {
            File oldFile = new File(oldPath);
            if (oldFile.exists()) oldFile.delete();
        }
        // mkdirs creates the Alone directory under getFilesDir on first use, so later saves go to
        // the same folder.
        File dir = new File(activity.getFilesDir() + File.separator + "Alone");
        if (!dir.exists()) dir.mkdirs();
        // Naming the file by the current millisecond time gives each save a distinct file name.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            file.createNewFile();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            resized.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            byte[] dataCompressed = bos.toByteArray();
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(dataCompressed);
            fos.flush();
            fos.close();
            Log.w("wallpaper", "size: " + (file.length() / 1024));
            Intent intent = new Intent();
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
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
        e.printStackTrace();
        activity.setResult(Activity.RESULT_CANCELED, new Intent());
        activity.finish();
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
