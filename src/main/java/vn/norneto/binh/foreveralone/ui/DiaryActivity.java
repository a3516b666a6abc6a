/*
 * Shows one user's notes as a list that grows by pages of six Firestore documents, highest "id"
 * first. onCreate reads the uid and the name and photo extras from the intent, builds the adapter,
 * attaches a paging scroll listener and loads the first page. loadNotes either replaces or appends
 * the adapter's notes, keeps the last returned snapshot as the cursor for the next page, and sets
 * endReached once a page comes back short. The loading and endReached flags are cleared again by
 * refresh and onResume.
 */
package vn.norneto.binh.foreveralone.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import java.util.ArrayList;
import java.util.Objects;

import adapters.NoteAdapter2;
import app.listeners.DiaryCommentCallbacks;
import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.models.NoteT;

public class DiaryActivity extends AppCompatActivity {

    /**
     * Document id under the "note" collection whose own "note" subcollection is read; taken from
     * the "uid" extra.
     */
    String uid;
    /**
     * loading is true only while a query is in flight; endReached is set once a page returns fewer
     * than six notes.
     */
    boolean loading, endReached;
    NoteAdapter2 adapter;
    Activity context;

    private SwipeRefreshLayout swipeRefresh;
    /**
     * Paging cursor: the last snapshot of the most recent non-empty page.
     */
    private DocumentSnapshot lastVisible;

    // Resets the paging state and reloads the first page
    public static void refresh(DiaryActivity activity) {
        // Both flags are cleared first so that an earlier short page cannot block the reload;
        // lastVisible is left as it is, but loadNotes(false) ignores it.
        activity.loading = false;
        activity.endReached = false;
        activity.loadNotes(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary);

        setSupportActionBar(findViewById(R.id.toolbar_all));
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        swipeRefresh = findViewById(R.id.swipe_refresh);
        swipeRefresh.setColorSchemeResources(
                R.color.orange_muted,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark
        );
        swipeRefresh.setOnRefreshListener(new DiaryCommentCallbacks(this));

        RecyclerView recyclerView = findViewById(R.id.all_diary_recycler);
        context = this;

        Intent intent = getIntent();
        if (intent != null) {
            uid = intent.getStringExtra("uid");

            recyclerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);

            adapter = new NoteAdapter2(intent.getStringExtra("name"), intent.getStringExtra("photo"));
            adapter.setActivity(context);

            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new DiaryPagingListener(this, layoutManager));
        }
        loadNotes(false);
    }

    final void loadNotes(boolean can_load_more) {
        Query bq = FirebaseFirestore.getInstance()
                .collection("note").document(uid).collection("note")
                .orderBy("id", Query.Direction.DESCENDING).limit(6);
        // The cursor is used only when appending, so a first-page load always starts from the top
        // of the ordering.
        if (can_load_more && lastVisible != null) {
            bq = bq.startAfter(lastVisible);
        }
        bq = bq.limit(6);

        loading = true;
        bq.get().addOnCompleteListener(task -> {
            loading = false;
            // The query can finish after the activity is closing; in that case the views are left
            // alone and only the loading flag is reset.
            if (context == null || context.isFinishing() || context.isDestroyed()) return;

            if (task.isSuccessful()) {
                ArrayList<NoteT> moreNotes = new ArrayList<>();
                for (DocumentSnapshot document : task.getResult()) {
                    NoteT noteT = document.toObject(NoteT.class);
                    if (noteT == null) continue;
                    moreNotes.add(noteT);
                }
                // A first-page load replaces the adapter contents, while a paged load adds to the
                // end.
                if (!can_load_more) adapter.setNotes(moreNotes);
                else adapter.addNotes(moreNotes);
                swipeRefresh.setRefreshing(false);
                int resultSize = task.getResult().size();
                if (resultSize > 0) {
                    // For a page of six, the sixth snapshot becomes the cursor, and the next page
                    // starts after it.
                    lastVisible = task.getResult().getDocuments().get(task.getResult().size() - 1);
                }
                // A page of four sets endReached. If the last page holds exactly six notes, one
                // more fetch returns zero results, which keeps the cursor and sets endReached.
                if (resultSize < 6) {
                    endReached = true;
                }
            } else {
                // On failure only a log line is written; the notes and the cursor stay unchanged.
                Log.d("TAG", "onComplete: null");
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow behaves like the back button.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the screen clears both flags, so paging can run again even after the end
        // was reached.
        loading = false;
        endReached = false;
    }
}
