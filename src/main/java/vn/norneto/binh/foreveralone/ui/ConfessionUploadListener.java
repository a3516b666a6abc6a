/*
 * Continues a confession post after its image upload succeeds. Unless the activity is finishing or
 * destroyed, it asks the storage reference for the download URL. It then hands the activity and
 * the confession to UploadSuccessListener in mode 0, which receives that URL.
 */
package vn.norneto.binh.foreveralone.ui;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.StorageReference;

import app.listeners.UploadSuccessListener;
import vn.norneto.binh.foreveralone.models.Confession;

public final class ConfessionUploadListener implements OnSuccessListener {
    public final CreateConfessionActivity activity;
    public final Confession confession;
    /**
     * This holds the StorageReference the file was uploaded to, not an UploadTask, and its
     * download URL is fetched once the upload succeeds.
     */
    public final StorageReference uploadTask;

    public ConfessionUploadListener(CreateConfessionActivity createConfessionActivity, StorageReference uploadTask, Confession confession) {
        this.activity = createConfessionActivity;
        this.uploadTask = uploadTask;
        this.confession = confession;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        CreateConfessionActivity createConfessionActivity = this.activity;
        StorageReference uploadTask = this.uploadTask;
        Confession confession = this.confession;
        com.google.firebase.storage.UploadTask.TaskSnapshot taskSnapshot = (com.google.firebase.storage.UploadTask.TaskSnapshot) obj;
        if (!createConfessionActivity.isFinishingOrDestroyed()) {
            uploadTask.getDownloadUrl().addOnSuccessListener(new UploadSuccessListener(createConfessionActivity, confession, 0));
        }
    }
}
