/*
 * Continues a report submission after a storage upload succeeds. It asks the uploaded reference
 * for its download URL and passes that URL, together with the report's data map and path, to
 * ReportActivity.uploadImageThenSave. All four inputs are captured at construction and only read
 * inside onSuccess.
 */
package vn.norneto.binh.foreveralone.ui;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.Map;

public final class ReportUploadListener implements OnSuccessListener {
    public final ReportActivity activity;
    public final String path;
    public final com.google.firebase.storage.StorageReference storageRef;
    public final Map data;

    public ReportUploadListener(ReportActivity reportActivity, com.google.firebase.storage.StorageReference storageRef, Map map, String str) {
        this.activity = reportActivity;
        this.storageRef = storageRef;
        this.data = map;
        this.path = str;
    }

    @Override
    public final void onSuccess(Object obj) {
        ReportActivity activity = this.activity;
        com.google.firebase.storage.StorageReference storageRef = this.storageRef;
        Map map = this.data;
        String str = this.path;
        // The success value of an upload task is its TaskSnapshot, so this cast matches what the
        // storage library delivers.
        com.google.firebase.storage.UploadTask.TaskSnapshot snapshot = (com.google.firebase.storage.UploadTask.TaskSnapshot) obj;

        int resultCode = ReportActivity.DEFAULT_VALUE;
        // If the report screen is closing when the upload finishes, no URL is requested and
        // nothing is saved.
        if (!activity.isClosing()) {
            // The URL request is itself asynchronous. The save runs only in its success callback,
            // with the activity, map and path captured above.
            storageRef.getDownloadUrl().addOnSuccessListener(downloadUrl -> ReportActivity.uploadImageThenSave(activity, map, str, downloadUrl));
        }
    }
}
