/*
 * Shows the signed-in user's own confessions that are neither root nor deleted, newest first, in a
 * paged list, and lets the user soft-delete one. onCreate binds the views, registers a scroll
 * listener and asks loadConfessions for the first page. onLoadComplete fills or extends the
 * adapter and keeps the last snapshot as the cursor for the next page. deleteConfession shows a
 * blocking dialog, removes any stored image, then merges the flagged confession back into
 * Firestore. onDeleteComplete then drops the row, and the hasChanges flag makes back navigation
 * report a result.
 */
package vn.norneto.binh.foreveralone.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import java.util.ArrayList;
import java.util.List;

import adapters.ConfessionAdapter;
import app.ui.callbacks.ListenerAdapter;
import app.util.TextBuilder;
import app.ui.InflaterUtils;
import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.models.Confession;

public class PostPendingActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private LinearLayout emptyView;
    private MaterialToolbar toolbar;
    private ProgressBar progressBar;
    /**
     * Paging cursor: the final snapshot of the latest non-empty page, passed to startAfter when
     * more items are requested.
     */
    private com.google.firebase.firestore.DocumentSnapshot lastDocument;
    /**
     * Set to true just before a query is sent and back to false when it completes.
     */
    boolean isLoading;
    /**
     * Becomes true once a page comes back with fewer than six documents, and is never reset here.
     */
    boolean endReached;
    ConfessionAdapter adapter;
    private com.google.firebase.auth.FirebaseUser currentUser;
    /**
     * Set by any delete attempt, so the caller learns the list changed even if the write failed.
     */
    private boolean hasChanges;
    private Dialog progressDialog;
    public final static int EMPTY_CODE = 0;
    /**
     * If loadMore is true but no cursor exists yet, the query restarts from the newest item and
     * the results are still appended.
     */
    void loadConfessions(boolean loadMore) {
        if(currentUser == null) {
            return;
        }
        com.google.firebase.firestore.Query next = FirebaseFirestore.getInstance().collection("confessions")
                .whereEqualTo("root", false)
                .whereEqualTo("deleted", false)
                .whereEqualTo("creatorUid", currentUser.getUid())
                .orderBy("timeStamp", Query.Direction.DESCENDING);

        if (loadMore && lastDocument != null) {
            next = next.startAfter(lastDocument);
        }
        
        // This limit of 6 must stay equal to the size check in onLoadComplete, or the end of the
        // list is detected wrongly.
        com.google.firebase.firestore.Query query = next.limit(6L);

        isLoading = true;
        query.get().addOnCompleteListener(task -> onLoadComplete(this, loadMore, task));
    }
    @Override
    public void onBackPressed() {
        // A result is set only after a deletion; otherwise the activity finishes without one.
        if(hasChanges) {
            Intent result = new Intent();
            result.putExtra("layout", "pending");
            setResult(RESULT_OK, result);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_pending);

        currentUser = FirebaseAuth.getInstance().getCurrentUser();
        // Without a user, the method returns before any view is bound, so the screen shows only
        // its layout.
        if(currentUser == null) return;

        recyclerView = findViewById(R.id.recycler_view);
        emptyView = findViewById(R.id.empty_view);
        toolbar = findViewById(R.id.toolbar);
        progressBar = findViewById(R.id.progress_bar);
        adapter = new ConfessionAdapter(this);
        LinearLayoutManager layoutAwareUser = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutAwareUser);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new PostPendingScrollListener(this, layoutAwareUser));
        adapter.setListener(new ListenerAdapter(this, 9));
        // The first page loads asynchronously, so setting up the toolbar afterwards does not delay
        // it.
        loadConfessions(false);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // There is no break or return here, so the event still reaches the superclass after
            // finish().
            case android.R.id.home:{
                finish();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    // Soft-deletes the confession: its image is removed, the document is kept and flagged as deleted.
    public static void deleteConfession(PostPendingActivity _act, Dialog dialog, int pos, Confession confession, View currentView) {
        dialog.dismiss();
        _act.hasChanges = true;

        // The dialog cannot be cancelled, which keeps the user from acting until onDeleteComplete
        // dismisses it.
        _act.progressDialog = new Dialog(_act);
        _act.progressDialog.setCancelable(false);
        _act.progressDialog.setContentView(LayoutInflater.from(_act)
                .inflate(R.layout.dm_loading_bar,null));
        TextBuilder.setWindowBackground(
                Color.TRANSPARENT,
                _act.progressDialog.getWindow());
        _act.progressDialog.show();
        
        // The list query requires root and deleted to be false, so once merged, this document no
        // longer matches on later loads.
        confession.setRoot(true);
        confession.setConfirm(false);
        confession.setDeleted(true);

        if (confession.getImageConfession() != null) {
            com.google.firebase.storage.FirebaseStorage.getInstance()
                .getReferenceFromUrl(confession.getImageConfession())
                .delete()
                .addOnCompleteListener(task1 -> {
                    // Only completion is checked, so the Firestore update runs whether or not the
                    // image delete succeeded.
                    if (!_act.isInactive()) {
                        _act.deleteFromFirestore(pos, confession);
                    }
                });
        } else {
            _act.deleteFromFirestore(pos, confession);
        }
    }
    private void deleteFromFirestore(int pos, Confession confession) {
        FirebaseFirestore.getInstance()
                .collection("confessions")
                .document(confession.getDocId())
                .set(confession, com.google.firebase.firestore.SetOptions.merge())
                .addOnCompleteListener(task -> onDeleteComplete(this, pos, confession, task));
    }

    public static void onDeleteComplete(PostPendingActivity _act, int pos, Confession confession, Task<Void> task) {
        if (!_act.isInactive()) {
            if (task.isSuccessful()) {
                // pos is the adapter position captured when the delete was requested.
                _act.adapter.removeConfession(pos, confession);
            } else {
                Toast.makeText(_act, "ERROR: 404!", Toast.LENGTH_SHORT).show();
            }
            _act.progressDialog.dismiss();
        }
    }

    public static void onLoadComplete(PostPendingActivity _act, boolean loadMore, Task<com.google.firebase.firestore.QuerySnapshot> task) {
        // The loading flag is cleared before the inactive check, so it resets even when the
        // activity has gone.
        _act.isLoading = false;
        if(!_act.isInactive()) {
            if(task.isSuccessful()) {
                ArrayList<Confession> listItem = new ArrayList<>();
                for(com.google.firebase.firestore.DocumentSnapshot document : task.getResult()) {
                    Confession item = document.toObject(Confession.class);
                    // Snapshots that fail to map are skipped, so the adapter can receive fewer
                    // items than the page held.
                    if(item == null) {
                        continue;
                    }
                    listItem.add(item);
                }
                Log.d("__size", TextBuilder.of("loadConfession: ").append(listItem.size()).toString());
                // The first page replaces the adapter contents and switches the empty view; later
                // pages only append.
                if (!loadMore) {
                    _act.adapter.setConfessions(listItem);
                    if (listItem.isEmpty()) {
                        _act.emptyView.setVisibility(View.VISIBLE);
                    } else {
                        _act.emptyView.setVisibility(View.GONE);
                    }
                } else {
                    _act.adapter.addConfessions(listItem);
                }
                _act.progressBar.setVisibility(View.GONE);
                // The size counts every returned document, including skipped ones, so the cursor
                // and the end check follow the query rather than the list.
                int size = task.getResult().size();
                if(size > 0) {
                    List<com.google.firebase.firestore.DocumentSnapshot> accessId = task.getResult().getDocuments();
                    // For example, a full page of 6 documents makes index 5 the cursor.
                    int pos = task.getResult().size() -1;
                    _act.lastDocument = accessId.get(pos);
                }
                // A page shorter than the query limit means there is nothing more to load.
                if(size < 6) {
                    _act.endReached = true;
                }
            } else {
                // On failure, the progress bar stays visible and the cursor is left unchanged.
                InflaterUtils.logTaskFailure(task, TextBuilder.of("onComplete: "), "__index");
            }
        }
    }

}
