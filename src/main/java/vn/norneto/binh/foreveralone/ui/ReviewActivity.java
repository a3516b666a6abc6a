/*
 * Pages through users marked needReview and not banned, 25 per Firestore query, for a reviewer who
 * can ban them. loadUsers(false) replaces the list and loadUsers(true) appends after the
 * lastDocument cursor; loading and lastPageLoaded are package-visible flags set by the load
 * callbacks. Banning deletes the user's profile photo from Storage, then merges banned=true,
 * needReview=false and personPhoto="null" into the user document and drops the row.
 */
package vn.norneto.binh.foreveralone.ui;

import adapters.UserInfoAdapter;
import app.actions.RoomActionListener;
import app.listeners.DiaryCommentCallbacks;
import app.listeners.ReportReviewCallbacks;
import app.ui.InflaterUtils;
import app.util.TextBuilder;
import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.UserManager;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;

import java.util.ArrayList;
import java.util.HashMap;

import vn.norneto.binh.foreveralone.models.UserInfo;

public class ReviewActivity extends BaseActivity {
    private RecyclerView recyclerView;
    UserInfoAdapter adapter;
    private Dialog progressDialog;
    /**
     * Last raw document of the most recent page; it is the cursor for the next page.
     */
    private com.google.firebase.firestore.DocumentSnapshot lastDocument;
    boolean loading;
    boolean lastPageLoaded;

    public static final int DEFAULT_VALUE = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);

        recyclerView = findViewById(R.id.recyclerView);
        adapter = new UserInfoAdapter();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setAdapter(adapter);

        adapter.setItemClickListener(new RoomActionListener(this, 8));
        adapter.setBanListener(new ReportReviewCallbacks(this));
        adapter.setWarnListener(new DiaryCommentCallbacks(this));
        recyclerView.addOnScrollListener(new ReviewScrollListener(this, linearLayoutManager));

        loadUsers(false);
    }

    final void loadUsers(boolean loadMore) {
        com.google.firebase.firestore.Query query = FirebaseFirestore.getInstance().collection("user")
                .whereEqualTo("needReview", true)
                .whereEqualTo("banned", false);
        if (loadMore) {
            // The cursor is used only when it exists and has no pending local writes; otherwise
            // the query starts again from the first match.
            if (lastDocument != null && !lastDocument.getMetadata().hasPendingWrites()) {
                query = query.startAfter(lastDocument);
            }
        }
        query = query.limit(25L);
        // Set before the request; cleared by the success callback or by onLoadFailed.
        loading = true;
        query.get().addOnSuccessListener((querySnapshot) -> {
            if (isClosing()) return;
            loading = false;
            ArrayList<UserInfo> list = new ArrayList<>();
            for (com.google.firebase.firestore.DocumentSnapshot documentSnapshot : querySnapshot.getDocuments()) {
                UserInfo userInfo = documentSnapshot.toObject(UserInfo.class);
                // The reviewer's own account is left out of the list.
                if (userInfo != null && !userInfo.getUid().equals(UserManager.getInstance().getUserInfo(this).getUid())) {
                    list.add(userInfo);
                }
            }
            if (!loadMore) {
                adapter.setUserInfos(list);
            } else {
                adapter.addUserInfos(list);
            }
            recyclerView.setVisibility(View.VISIBLE);
            // size counts raw documents, including a filtered-out own account. For example, 25
            // documents with self removed show 24 rows yet leave lastPageLoaded false, while 12
            // documents set it.
            int size = querySnapshot.size();
            if (size > 0) {
                // The cursor moves to the last raw document even when that document was filtered
                // out.
                lastDocument = querySnapshot.getDocuments().get(querySnapshot.size() - 1);
            }
            if (size < 25) {
                lastPageLoaded = true;
            }
        }).addOnFailureListener(new ErrorToastListener(this, 1));
    }


    /**
     * Clears loading so a later load can start; lastPageLoaded and the list are left as they were.
     */
    public static void onLoadFailed(ReviewActivity reviewActivity, Exception exc) {
        if (reviewActivity.isClosing()) {
            return;
        }
        reviewActivity.loading = false;
        StringBuilder builder = TextBuilder.of("loadData: ");
        builder.append(exc.getMessage());
        Log.d("__index", builder.toString());
    }
    /**
     * The row at position is removed only when the task succeeded.
     */
    public static void onUserRemoved(ReviewActivity activity, int position, Task<Void> task) {
        if (activity.isClosing()) return;
        if (task.isSuccessful()) {
            activity.adapter.removeUserInfo(position);
        }

    }

    public static void banUser(ReviewActivity activity, UserInfo userInfo, int position, DialogInterface dialog, int i) {
        dialog.dismiss();
        activity.progressDialog = new Dialog(activity);
        activity.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.progressDialog.setContentView(R.layout.progress_dialog_with_text);
        TextBuilder.setWindowBackground(Color.TRANSPARENT, activity.progressDialog.getWindow());
        activity.progressDialog.setCanceledOnTouchOutside(false);
        activity.progressDialog.show();

        HashMap<String, Object> updates = new HashMap<>();
        updates.put("banned", true);
        updates.put("needReview", false);
        // personPhoto becomes the literal string "null", not a missing field.
        updates.put("personPhoto", "null");

        // getReferenceFromUrl throws for a URL that is not a Storage URL; the catch then applies
        // the ban without deleting any photo.
        try {
            com.google.firebase.storage.FirebaseStorage.getInstance().getReferenceFromUrl(userInfo.getPersonPhoto()).delete()
                    .addOnCompleteListener(task -> {
                        if (activity.isClosing()) return;
                        // The user document is updated only after the photo delete succeeds; a
                        // failed delete is logged, and the user stays listed and unbanned. The row
                        // is removed without waiting for the Firestore write.
                        if (task.isSuccessful()) {
                            FirebaseFirestore.getInstance().collection("user")
                                    .document(userInfo.getUid())
                                    .set(updates, SetOptions.merge());
                            activity.adapter.removeUserInfo(position);
                        } else {
                            InflaterUtils.logTaskFailure(task, TextBuilder.of("onComplete: "), "__tag");
                        }
                    });

        } catch (Exception e) {
            FirebaseFirestore.getInstance().collection("user")
                    .document(userInfo.getUid())
                    .set(updates, SetOptions.merge());
            activity.adapter.removeUserInfo(position);
        }
        // Runs right after the requests are started, so the progress dialog closes before either
        // completes.
        activity.progressDialog.dismiss();
    }
}
