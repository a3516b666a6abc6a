/*
 * Lists confessions that are not deleted and have root false, oldest timeStamp first, ten per
 * page, and lets each one be approved or rejected. Approve writes confirm true, reject writes
 * confirm false, and both set root true, so the document no longer matches the list query; the
 * item is also removed from the adapter straight away. Rejecting a confession that has an image
 * first deletes that file from Firebase Storage behind a modal loading dialog, and the confession
 * is rejected only if that deletion succeeds. Paging mirrors the diary screen: a cursor snapshot
 * plus the loading and endReached flags.
 */
package vn.norneto.binh.foreveralone.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.storage.FirebaseStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import adapters.ConfessionAdapter3;
import app.ui.ForwardingCallback;
import app.ui.InflaterUtils;
import app.ui.callbacks.ListenerAdapter;
import app.util.TextBuilder;
import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.models.Confession;

public class DuyetActivity extends BaseActivity {
    public static final int DEFAULT_CODE = 0;

    private FirebaseUser currentUser;
    ConfessionAdapter3 adapter;
    private RecyclerView recyclerView;
    private Dialog loadingDialog;

    private DocumentSnapshot lastVisible;
    private ProgressBar progressBar;
    private LinearLayout emptyView;

    boolean loading, endReached;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duyet);
        currentUser = FirebaseAuth.getInstance().getCurrentUser();
        // Without a signed-in user the layout is shown but nothing is wired or loaded;
        // loadConfessions repeats the same check.
        if (currentUser == null) return;

        recyclerView = findViewById(R.id.confession_rev);
        emptyView = findViewById(R.id.emptyView);
        progressBar = findViewById(R.id.progressBar);
        adapter = new ConfessionAdapter3(DuyetActivity.this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new DuyetPagingListener(this, layoutManager));
        // Approve is handled directly here, while reject and report are routed through the
        // forwarding listeners created with this activity.
        adapter.setApproveListener((position, confession) -> approveConfession(this, position, confession));
        adapter.setRejectListener(new ForwardingCallback(this, 4));
        adapter.setReportListener(new ListenerAdapter(this, 7));
        loadConfessions(false);
    }

    public static void checkImageThenReject(DuyetActivity activity, int position, Confession confession) {
        String imgConfession = confession.getImageConfession();
        if (confession.getImageConfession() != null) {
            activity.loadingDialog = new Dialog(activity);
            activity.loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            activity.loadingDialog.setContentView(R.layout.loading_dialog);
            Window loadingDialogWindow = activity.loadingDialog.getWindow();
            TextBuilder.setWindowBackground(DEFAULT_CODE, loadingDialogWindow);
            // Outside touches cannot dismiss the dialog, so it stays until the storage task
            // completes.
            activity.loadingDialog.setCanceledOnTouchOutside(false);
            activity.loadingDialog.show();
            // The stored image is handled first, the confession is rejected once that task finishes
            FirebaseStorage.getInstance().getReferenceFromUrl(imgConfession).delete()
                    .addOnCompleteListener(task -> onImageTaskComplete(activity, confession, position, task));
        } else {
            // Without an image, the reject is written immediately.
            activity.rejectConfession(confession, position);
        }
    }

    public static void onImageTaskComplete(DuyetActivity activity, Confession confession, int position, Task task) {
        // The storage task may finish after the screen closes; then neither the dialog nor the
        // list is touched.
        if (activity.isClosing()) return;
        activity.loadingDialog.dismiss();
        if (task.isSuccessful()) {
            activity.rejectConfession(confession, position);
        } else {
            // On failure a short error toast is shown, and the confession stays in the list
            // unchanged.
            Toast.makeText(activity, "Lỗi rồi pạn ơi!", Toast.LENGTH_SHORT).show();
        }
    }

    public static void approveConfession(DuyetActivity activity, int position, Confession confession) {
        Map<String, Object> map = new HashMap<>();
        map.put("confirm", true);
        map.put("root", true);
        // The update is not awaited, so the item is removed locally whatever the outcome of the
        // write.
        FirebaseFirestore.getInstance().collection("confessions").document(confession.getDocId())
                .update(map);
        activity.adapter.removeConfession(position);
    }

    private void rejectConfession(Confession confession, int position) {
        Map<String, Object> map = new HashMap<>();
        map.put("confirm", false);
        map.put("root", true);
        FirebaseFirestore.getInstance().collection("confessions").document(confession.getDocId()).update(map);
        adapter.removeConfession(position);
    }

    final void loadConfessions(boolean can_load_more) {
        if (currentUser == null) return;
        Query bq = FirebaseFirestore.getInstance().collection("confessions")
                .whereEqualTo("deleted", false)
                .whereEqualTo("root", false)
                .orderBy("timeStamp", Query.Direction.ASCENDING);
        // The cursor applies only when appending; a first load always starts from the oldest
        // entry.
        if (can_load_more && lastVisible != null) {
            bq = bq.startAfter(lastVisible);
        }
        bq = bq.limit(10);

        loading = true;
        bq.get().addOnCompleteListener(task -> {
            loading = false;
            if (isClosing()) return;
            if (task.isSuccessful()) {
                ArrayList<Confession> confessions = new ArrayList<>();
                for (DocumentSnapshot doc : task.getResult()) {
                    Confession confession = doc.toObject(Confession.class);
                    if (confession == null) continue;
                    confessions.add(confession);
                    Log.d("__uid", "loadConfession: " + confession.getCreatorUid());
                }

                // The empty view is updated only for a first-page load, so an empty follow-up page
                // does not hide the list.
                if (!can_load_more) {
                    adapter.setConfessions(confessions);
                    if (confessions.isEmpty()) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                } else {
                    adapter.appendConfessions(confessions);
                }
                progressBar.setVisibility(View.GONE);
                int resultSize = task.getResult().size();
                if (resultSize > 0) {
                    // After a page of ten, the tenth snapshot becomes the start point for the next
                    // page.
                    lastVisible = task.getResult().getDocuments().get(task.getResult().size() - 1);
                }
                // For example, seven results mean there are no more pending confessions to fetch.
                if (resultSize < 10) {
                    endReached = true;
                }
            } else {
                // Failures are only logged; the progress bar and the list keep their state.
                InflaterUtils.logTaskFailure(task, TextBuilder.of("onComplete: "), "__index");
            }
        });
    }
}
