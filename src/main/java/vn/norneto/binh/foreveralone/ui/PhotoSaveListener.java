/*
 * Handles the end of a Firestore write while a photo is edited: on success it passes the photo to
 * EditInformationActivity.savePhoto, and on failure it closes the loading view and shows a toast.
 */
package vn.norneto.binh.foreveralone.ui;

import android.app.Activity;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import vn.norneto.binh.foreveralone.models.Photo;
import vn.norneto.binh.foreveralone.R;

class PhotoSaveListener implements OnCompleteListener<Void> {
    final EditInformationActivity activity;
    final Photo photo;

    PhotoSaveListener(EditInformationActivity activity, Photo photo) {
        this.activity = activity;
        this.photo = photo;
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        if (task.isSuccessful()) {
            activity.savePhoto(photo);
        } else {
            activity.dismissLoading();
            Activity current = activity;
            Toast.makeText(current, current.getString(R.string.photo_save_failed), Toast.LENGTH_SHORT)
                 .show();
        }
    }
}
