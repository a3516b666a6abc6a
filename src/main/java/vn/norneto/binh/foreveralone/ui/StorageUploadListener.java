/*
 * Second step of saving a note with a picture. Once the storage upload succeeds, and only if the
 * activity is not finishing, it requests the download URL. It passes the image list and note to
 * UploadSuccessListener2 in mode 0, which receives that URL, stores it and uploads the note.
 */
package vn.norneto.binh.foreveralone.ui;

import android.net.Uri;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.StorageReference;

import java.util.List;

import vn.norneto.binh.foreveralone.models.NoteT;

class StorageUploadListener implements OnSuccessListener {

    final CreateActivity activity;
    final StorageReference uploadTask;
    final List images;
    final NoteT note;

    StorageUploadListener(CreateActivity activity, StorageReference uploadTask, List images, NoteT note) {
        this.activity = activity;
        this.uploadTask = uploadTask;
        this.images = images;
        this.note = note;
    }

    @Override
    public void onSuccess(Object o) {
        com.google.firebase.storage.UploadTask.TaskSnapshot taskSnapshot = (com.google.firebase.storage.UploadTask.TaskSnapshot) o;
        if (!activity.isFinishing()) {
            Task<Uri> uriTask = uploadTask.getDownloadUrl();
            uriTask.addOnSuccessListener(new UploadSuccessListener2(this, images, note, 0));
        }
    }
}
