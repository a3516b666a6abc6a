/*
 * Lets the signed-in user report another person, or one of their confessions or comments, with a
 * reason, optional details and an optional image. On submit a report map is built. With an image,
 * the image is first uploaded to Storage under reports_v2; without one, the map goes straight to
 * Firestore at reports_v2/{own uid + accused uid}. A successful write raises the accused user's
 * reportCount by one and shows a notice. progressDialog is shared by submit and the callbacks, and
 * the callbacks that run after a request return early once isClosing() is true.
 */
package vn.norneto.binh.foreveralone.ui;

import ads.SpamGuard;
import app.listeners.ActivityActionClickListener;
import app.listeners.ActivityResultDispatcher;
import app.listeners.FailureListener2;
import app.listeners.FinishActivityClickListener;
import app.util.TextBuilder;
import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.UserManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FieldValue;

import java.util.HashMap;
import java.util.Map;

import vn.norneto.binh.foreveralone.models.Comment;
import vn.norneto.binh.foreveralone.models.Confession;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ReportActivity extends BaseActivity {

    private MaterialToolbar toolbar;
    private MaterialButton submitButton;
    private RadioGroup reasonGroup;
    private EditText detailsInput;
    private Dialog progressDialog;
    /**
     * 0 when no reason is checked, otherwise 1 to 5 by reason button; stored as typeContent.
     */
    private int reportType;

    private ImageView imagePreview;
    /**
     * Null until an image is picked; while it is null, submit skips the upload.
     */
    private Uri selectedImageUri;
    /**
     * Registered as a field initializer so the launcher exists before the activity starts, which
     * the Activity Result API requires.
     */
    ActivityResultLauncher<Intent> imagePickerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultDispatcher(this, 0)
    );
    com.google.firebase.storage.UploadTask uploadTask;

    public static final int DEFAULT_VALUE = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);

        toolbar = findViewById(R.id.toolbar);
        imagePreview = findViewById(R.id.imagePreview);
        submitButton = findViewById(R.id.buttonSubmit);
        reasonGroup = findViewById(R.id.reasonGroup);
        detailsInput = findViewById(R.id.detailsInput);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        imagePreview.setOnClickListener(new ClickDispatcher(this, 6));
        submitButton.setOnClickListener(new ActivityActionClickListener(this, 10));
    }
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the picked image from the result's "uri" extra; a result with no data intent also
     * keeps the old image. Memory and disk caching are off, so the preview is loaded from the URI
     * each time.
     */
    public static void onImagePicked(ReportActivity report, ActivityResult activityResult) {
        // Cancelled picks leave the previous image and preview untouched.
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            Intent data = activityResult.getData();
            if (data != null) {
                report.selectedImageUri = data.getParcelableExtra("uri");
                Glide.with(report)
                        .load(report.selectedImageUri).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop().into(report.imagePreview);
            }
        }
    }

    public static void onSubmitClick(ReportActivity activity, View view) {
        activity.progressDialog = new Dialog(activity);
        activity.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.progressDialog.setContentView(R.layout.progress_dialog);
        TextBuilder.setWindowBackground(Color.TRANSPARENT, activity.progressDialog.getWindow());
        activity.progressDialog.setCanceledOnTouchOutside(false);
        activity.progressDialog.show();

        String currentUid = UserManager.getInstance().getUserInfo(activity).getUid();
        String currentUserPhoto = UserManager.getInstance().getUserInfo(activity).getPersonPhoto();
        String uid = activity.getIntent().getStringExtra("accusedPersonUid");
        String personPhoto = activity.getIntent().getStringExtra("accusedPersonPhoto");

        // When SpamGuard flags this accused uid as repeated, nothing is written and the same
        // "reported" notice as on success is shown.
        if (SpamGuard.getInstance().isRepeatedMessage(uid)) {
            activity.dismissProgress();
            activity.showReportedDialog();
            return;
        }

        // Maps the checked button to a code; for example, reasonSpam gives 2, and with no button
        // checked the code stays 0.
        int reportType = 0;
        if (activity.reasonGroup.getCheckedRadioButtonId() == R.id.reasonInappropriate) {
            reportType = 1;
        } else if (activity.reasonGroup.getCheckedRadioButtonId() == R.id.reasonSpam) {
            reportType = 2;
        } else if (activity.reasonGroup.getCheckedRadioButtonId() == R.id.reasonOffensive) {
            reportType = 3;
        } else if(activity.reasonGroup.getCheckedRadioButtonId() == R.id.reasonSelfHarm) {
            reportType = 4;
        } else if (activity.reasonGroup.getCheckedRadioButtonId() == R.id.reasonOther) {
            reportType = 5;
        }
        activity.reportType = reportType;

        HashMap<String, Object> report = new HashMap<>();
        report.put("accuserUid", currentUid);
        report.put("accuserPhoto", currentUserPhoto);
        // Both the device clock in milliseconds and a server timestamp are stored; the server
        // fills timeStamp when the write lands.
        report.put("time", System.currentTimeMillis());
        report.put("timeStamp", FieldValue.serverTimestamp());
        report.put("typeContent", activity.reportType);
        report.put("accusedPersonUid", uid);
        report.put("accusedPersonPhoto", personPhoto);
        report.put("type", activity.getIntent().getIntExtra("type", 0));
        report.put("seen", false);
        // Details are trimmed and added only when non-blank, so contentMore is absent for empty
        // input.
        if (!activity.detailsInput.getText().toString().trim().isEmpty()) {
            report.put("contentMore", activity.detailsInput.getText().toString().trim());
        }
        // Type 4 expects a Confession extra named "confession" and type 5 a Comment extra named
        // "comment"; its docId becomes contentId. Other types carry no contentId.
        if (activity.getIntent().getIntExtra("type", 0) == 4) {
            report.put("contentId", ((Confession) activity.getIntent().getParcelableExtra("confession")).getDocId());
        } else if (activity.getIntent().getIntExtra("type", 0) == 5) {
            report.put("contentId", ((Comment) activity.getIntent().getParcelableExtra("comment")).getDocId());
        }

        if (activity.selectedImageUri != null) {
            com.google.firebase.storage.StorageReference ref = com.google.firebase.storage.FirebaseStorage.getInstance().getReference().child("reports_v2")
                    .child(String.valueOf(System.currentTimeMillis()));
            activity.uploadTask = ref.putFile(activity.selectedImageUri);
            // Upload success goes to ReportUploadListener with the reference, the map and the
            // accused uid. Failures go to FailureListener2 with code 1, and a cancel only hides
            // the progress dialog.
            activity.uploadTask.addOnSuccessListener(new ReportUploadListener(activity, ref, report, uid));
            activity.uploadTask.addOnFailureListener(new FailureListener2(activity, 1));
            activity.uploadTask.addOnCanceledListener(() -> {
                if (!activity.isClosing()) {
                    activity.dismissProgress();
                }
            });
        } else {
            activity.saveReport(report, uid);
        }
    }

    /**
     * Does nothing when no dialog was created or it is already hidden.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void saveReport(Map<String, Object> report, String uid) {
        // The document id joins both uids; for example, "abc" and "xyz" give "abcxyz". A second
        // report by the same user on the same person therefore overwrites the first instead of
        // adding one.
        String usersDocId = FirebaseAuth.getInstance().getUid() + uid;

        Log.d("__report", "docId: " + usersDocId);

        FirebaseFirestore.getInstance().collection("reports_v2").document(usersDocId).set(report)
                .addOnCompleteListener(task -> onReportSaved(ReportActivity.this, uid, task));
    }

    /**
     * On success, the accused user's reportCount goes up through an atomic server increment whose
     * result is not awaited. On failure the error is only logged, and the progress dialog closes
     * without a message.
     */
    public static void onReportSaved(ReportActivity activity, String accusedPersonUid, Task<Void> task) {
        if (activity.isClosing()) return;
        activity.dismissProgress();

        if (task.isSuccessful()) {
            FirebaseFirestore.getInstance().collection("user").document(accusedPersonUid).update("reportCount", FieldValue.increment(1L));
            activity.showReportedDialog();
        } else {
            StringBuilder sb = TextBuilder.of("report error: ");
            sb.append(task.getException().getLocalizedMessage());
            Log.d("__report", sb.toString());
        }
    }

    /**
     * Shows the exception message as a short toast and closes the progress dialog.
     */
    public static void onReportFailed(ReportActivity activity, Exception e) {
        if (activity.isClosing()) return;
        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        activity.dismissProgress();
    }

    private void showReportedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.reported_information));

        FinishActivityClickListener okButtonClickListener = new FinishActivityClickListener(this, 1);
        builder.setPositiveButton(getString(R.string.ok), okButtonClickListener);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Stores the URI's string form as the image field, then saves the report; no upload happens in
     * this method.
     */
    public static void uploadImageThenSave(ReportActivity activity, Map<String, Object> map, String str, Uri uri) {
        map.put("image", uri.toString());
        activity.saveReport(map, str);
    }
}
