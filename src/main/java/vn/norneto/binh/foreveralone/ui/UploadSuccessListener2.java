/*
 * Handles success for two upload flows, reading its three untyped arguments and the result
 * according to kind. Mode 0 gets a download Uri for a note: it replaces the first image with one
 * built from that URL, sets the list on the note and calls uploadNote. Any other mode gets an
 * upload snapshot while editing information. If the activity is still alive, it fetches the
 * download URL and passes it, with the local path, to UploadSuccessListener mode 1.
 */
package vn.norneto.binh.foreveralone.ui;

import android.net.Uri;
import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.StorageReference;

import java.util.List;

import app.listeners.UploadSuccessListener;
import vn.norneto.binh.foreveralone.models.Image;
import vn.norneto.binh.foreveralone.models.NoteT;

public final class UploadSuccessListener2 implements OnSuccessListener {
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    public final int kind;

    public UploadSuccessListener2(Object firstArg, Object secondArg, Object thirdArg, int i) {
        this.kind = i;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    @Override
    public final void onSuccess(Object o) {
        switch (kind) {
            case 0 -> {
                StorageUploadListener listener = (StorageUploadListener) firstArg;
                List images = (List) secondArg;
                NoteT note = (NoteT) thirdArg;
                Uri url = (Uri) o;
                // images must already hold at least one entry, because set(0, …) throws on an
                // empty list.
                images.set(0, new Image(String.valueOf(url)));
                Log.d("__url", "handleFirestore: " + url.toString());
                note.setImageList(images);
                listener.activity.uploadNote(note);
            }
            default -> {
                EditInformationActivity activity = (EditInformationActivity) firstArg;
                StorageReference uploadTask = (StorageReference) secondArg;
                String localPath = (String) thirdArg;
                com.google.firebase.storage.UploadTask.TaskSnapshot taskSnapshot = (com.google.firebase.storage.UploadTask.TaskSnapshot) o;
                if (activity.isFinishingOrDestroyed()) break;
                uploadTask.getDownloadUrl().addOnSuccessListener(new UploadSuccessListener(activity, localPath, 1));
            }
        }
    }
}
