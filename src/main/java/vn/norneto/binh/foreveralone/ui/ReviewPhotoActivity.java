/*
 * Moderates one user's uploaded photos. The uid extra selects the user document, whose avatar,
 * name, report count and photo grid are shown. Accepting or refusing a photo changes the status of
 * the entry at that position in the loaded UserInfo list and refreshes that cell; the save
 * button's listener gets the same UserInfo. savePhotoList merges the edited list into the user
 * document, and onSaveComplete, on success, deletes review_photo/{uid} and closes the screen.
 */
package vn.norneto.binh.foreveralone.ui;

import adapters.CommonUtils;
import adapters.PhotoAdapter3;
import app.listeners.ActivityTaskListener;
import app.listeners.FirstOpenTaskListener;
import app.listeners.PhotoViewerListener;
import app.photos.PhotoClickListener;
import vn.norneto.binh.foreveralone.R;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.SetOptions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.TextBuilder;
import vn.norneto.binh.foreveralone.models.Photo;
import vn.norneto.binh.foreveralone.models.UserInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ReviewPhotoActivity extends BaseActivity {

    private ImageView avatarView;
    private TextView nameView;
    private TextView reportCountView;
    private RecyclerView recyclerView;
    private MaterialButton saveButton;
    private String uid;
    private PhotoAdapter3 photoAdapter;
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_photo);

        uid = getIntent().getStringExtra("uid");
        // Without a uid extra the screen closes, and the return keeps the view lookups and the
        // query from running.
        if (uid == null) {
            finish();
            return;
        }

        avatarView = findViewById(R.id.avatarView);
        nameView = findViewById(R.id.nameView);
        reportCountView = findViewById(R.id.reportCount);
        recyclerView = findViewById(R.id.recyclerView);
        saveButton = findViewById(R.id.saveButton);

        // The load result goes to ActivityTaskListener with code 1.
        FirebaseFirestore.getInstance().collection("user").document(uid).get()
                .addOnCompleteListener(new ActivityTaskListener(this, 1));
    }

    public static void onUserLoaded(ReviewPhotoActivity activity, Task<com.google.firebase.firestore.DocumentSnapshot> task) {
        // Stops once the activity is closing, so views are not touched after it goes away.
        if (activity.isClosing()) return;

        if (task.isSuccessful()) {
            com.google.firebase.firestore.DocumentSnapshot documentSnapshot = task.getResult();
            if (documentSnapshot != null) {
                UserInfo userInfo = documentSnapshot.toObject(UserInfo.class);

                if (userInfo != null) {
                    Glide.with(activity)
                                            .load(userInfo.getPersonPhoto()).circleCrop().placeholder(R.drawable.default_user)
                            .error(R.drawable.default_user)
                            .apply(RequestOptions.circleCropTransform())
                            .into(activity.avatarView);

                    activity.nameView.setText(userInfo.getPersonName());
                    String reportCountText = "Đã bị tố cáo " + userInfo.getReportCount() + " lần.";
                    activity.reportCountView.setText(reportCountText);

                    activity.photoAdapter = new PhotoAdapter3(activity);
                    // Three photos per row.
                    activity.recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
                    activity.recyclerView.setAdapter(activity.photoAdapter);
                    activity.photoAdapter.addPhotos(userInfo.getList_photos());

                    // Refuse and accept clicks go to PhotoClickListener and PhotoViewerListener
                    // (code 1), and each holds this UserInfo.
                    activity.photoAdapter.setRefuseListener(new PhotoClickListener(activity, userInfo));
                    activity.photoAdapter.setAcceptListener(new PhotoViewerListener(activity, userInfo, 1));

                    activity.saveButton.setOnClickListener(new ReviewPhotoClickListener(activity, userInfo));

                    Log.d("___image", "LoadUI: " + userInfo.getList_photos().size());
                }
            } else {
                // A null snapshot shows a short toast and leaves the screen unfilled.
                Toast.makeText(activity, "Null", Toast.LENGTH_SHORT).show();
            }
        } else {
            Exception exception = task.getException();
            // A PERMISSION_DENIED failure goes to handlePermissionDenied(true); any other failure
            // shows its localized message as a toast.
            if (exception instanceof FirebaseFirestoreException &&
                    ((FirebaseFirestoreException) exception).getCode() == FirebaseFirestoreException.Code.PERMISSION_DENIED) {
                activity.handlePermissionDenied(true);
            } else {
                Toast.makeText(activity, exception != null ? exception.getLocalizedMessage() : null, Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Callback cho việc accept ảnh
    public static void onPhotoAccepted(ReviewPhotoActivity activity, UserInfo userInfo, int position, Photo photo) {
        // The photo argument is not read; the status is set on the UserInfo list entry, which is
        // the object the save listener was given. For example, position 2 sets the third photo to
        // ACCEPT and redraws only cell 2.
        Photo tempPhoto = userInfo.getList_photos().get(position);
        tempPhoto.setStatus(Photo.Status.ACCEPT.value());
        activity.photoAdapter.notifyItemChanged(position);
    }

    // Callback cho việc refuse ảnh
    public static void onPhotoRefused(ReviewPhotoActivity activity, UserInfo userInfo, int position, Photo photo) {
        // Works like accept, but sets the REFUSE status value.
        Photo tempPhoto = userInfo.getList_photos().get(position);
        tempPhoto.setStatus(Photo.Status.REFUSE.value());
        activity.photoAdapter.notifyItemChanged(position);
    }

    // Callback xử lý kết quả lưu danh sách ảnh
    public static void onSaveComplete(ReviewPhotoActivity activity, Task<Void> task) {
        if (activity.isClosing()) return;

        // Expects progressDialog to have been created by savePhotoList.
        activity.progressDialog.dismiss();
        if (task.isSuccessful()) {
            // The user's photos are moderated: their entry leaves the photo review list.
            FirebaseFirestore.getInstance().collection("review_photo").document(activity.uid).delete();
            // The screen closes without waiting for the delete.
            activity.finish();
        } else {
            // On failure the screen stays open with the edited statuses kept, so saving can be
            // tried again.
            Toast.makeText(activity, activity.getString(R.string.error_general), Toast.LENGTH_SHORT).show();
        }
    }

    // Hàm lưu danh sách ảnh
    static void savePhotoList(ReviewPhotoActivity activity, List<Photo> list) {
        // Outside touches cannot close the progress dialog, so the screen stays blocked during the
        // write.
        activity.progressDialog = new Dialog(activity);
        activity.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.progressDialog.setContentView(R.layout.progress_dialog_with_text);
        TextBuilder.setWindowBackground(Color.TRANSPARENT, activity.progressDialog.getWindow());
        activity.progressDialog.setCanceledOnTouchOutside(false);
        activity.progressDialog.show();

        Map<String, Object> updates = new HashMap<>();
        // With merge, the given list replaces list_photos as a whole, and the user's other fields
        // are left unchanged.
        updates.put("list_photos", list);

        // Completion is routed through FirstOpenTaskListener with code 1.
        FirebaseFirestore.getInstance().collection("user")
                .document(activity.uid)
                .set(updates, SetOptions.merge())
                .addOnCompleteListener(new FirstOpenTaskListener(activity, 1));
    }
}
