/*
 * Handles a successful photo upload to Firebase Storage. It ignores the upload result and, unless
 * the activity is inactive, asks the uploaded file's reference for its download URL. It then hands
 * that URL, with the stored file name, to UploadSuccessCallback in mode 1.
 */
package vn.norneto.binh.foreveralone.ui;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.StorageReference;

import app.listeners.UploadSuccessCallback;

public final class UploadSuccessListener implements OnSuccessListener {
    public final FirstOpenActivity activity;
    public final StorageReference uploadRef;
    public final String fileName;

    public UploadSuccessListener(FirstOpenActivity activity, StorageReference uploadRef, String fileName) {
        this.activity = activity;
        this.uploadRef = uploadRef;
        this.fileName = fileName;
    }

    @Override
    public final void onSuccess(Object obj) {
        int defaultValue = FirstOpenActivity.DEFAULT_VALUE;
        if (!activity.isInactive()) {
            uploadRef.getDownloadUrl().addOnSuccessListener(new UploadSuccessCallback(activity, fileName, 1));
        }
    }
}
