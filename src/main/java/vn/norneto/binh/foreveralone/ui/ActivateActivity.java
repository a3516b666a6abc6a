/*
 * Loads the signed-in user's activity entries page by page with a Firestore cursor. onCreate sets
 * up the list and its scroll listener, then loadData(false) fetches the first page. Later calls
 * with more set to true start after lastDocument and append. The loading and endReached flags
 * record whether a request is in flight and whether the last page has arrived. Each callback
 * returns early once the screen is closing.
 */
package vn.norneto.binh.foreveralone.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import java.util.ArrayList;
import java.util.List;

import adapters.ActivityAdapter;
import ads.PrefsHelper;
import app.listeners.TopInsetsListener;
import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.models.Activity;

/**
 * The activity feed opened from the inbox's activity row: likes, comments and replies addressed to
 * the signed-in user (activities where receiverId == uid), newest first, paged by 20. Opening it
 * marks the newest entry as read (pref "last_read_activity", which the inbox compares).
 */
public class ActivateActivity extends BaseActivity {
    public static final int DEFAULT_MODE = 0;
    /**
     * A page shorter than this marks the end: with pages of 20, 20 and then 7 documents, the third
     * page sets endReached.
     */
    private static final int PAGE_SIZE = 20;

    ActivityAdapter adapter;
    boolean endReached;
    boolean loading;
    /**
     * Cursor for the next page: the last document of the most recent non-empty result.
     */
    private DocumentSnapshot lastDocument;
    private ProgressBar progressBar;
    private LinearLayout emptyView;

    final void loadData(boolean more) {
        // Set before the query and cleared only in the callbacks, so it covers the whole request.
        loading = true;
        // An equality filter on receiverId combined with ordering on timeStamp needs a composite
        // Firestore index.
        Query query = FirebaseFirestore.getInstance().collection("activities")
                .whereEqualTo("receiverId", FirebaseAuth.getInstance().getUid())
                .orderBy("timeStamp", Query.Direction.DESCENDING);
        // A first load ignores the cursor, so a reload starts from the newest entry even after
        // paging.
        if (more && lastDocument != null) {
            query = query.startAfter(lastDocument);
        }
        query.limit(PAGE_SIZE).get()
                .addOnSuccessListener(snapshot -> {
                    // Results can arrive after the screen starts closing; returning here leaves
                    // its views untouched.
                    if (isClosing()) {
                        return;
                    }
                    loading = false;
                    progressBar.setVisibility(View.GONE);
                    List<Activity> activities = new ArrayList<>();
                    for (DocumentSnapshot document : snapshot.getDocuments()) {
                        Activity activity = document.toObject(Activity.class);
                        // A null mapping is skipped rather than added to the list.
                        if (activity == null) {
                            continue;
                        }
                        // The document id is kept on the entry because the mapped fields do not
                        // carry it.
                        activity.setDocId(document.getId());
                        activities.add(activity);
                    }
                    if (!more) {
                        adapter.replaceActivities(activities);
                        // Only the first page decides the empty view; appending never shows or
                        // hides it.
                        emptyView.setVisibility(activities.isEmpty() ? View.VISIBLE : View.GONE);
                        if (!snapshot.isEmpty()) {
                            DocumentSnapshot newest = snapshot.getDocuments().get(0);
                            // The read marker is the newest id followed by its timestamp's
                            // nanoseconds, so id abc at 500 nanos gives "abc500". An empty first
                            // page or a missing timestamp leaves the old marker in place.
                            if (newest.getTimestamp("timeStamp") != null) {
                                PrefsHelper.putStringPref("last_read_activity",
                                        newest.getId() + newest.getTimestamp("timeStamp").getNanoseconds(), this);
                            }
                        }
                    } else {
                        adapter.appendActivities(activities);
                    }
                    if (!snapshot.isEmpty()) {
                        // Set after first and later pages alike; an empty page keeps the previous
                        // cursor.
                        lastDocument = snapshot.getDocuments().get(snapshot.size() - 1);
                    }
                    // An exactly full final page leaves this false, so 40 entries load as 20 and
                    // 20, and a third request returning 0 then ends paging.
                    if (snapshot.size() < PAGE_SIZE) {
                        endReached = true;
                    }
                })
                .addOnFailureListener(e -> {
                    if (isClosing()) {
                        return;
                    }
                    // A failure clears loading so paging can be tried again; endReached keeps its
                    // value.
                    loading = false;
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate);
        RecyclerView recyclerView = findViewById(R.id.list);
        progressBar = findViewById(R.id.progress);
        emptyView = findViewById(R.id.empty);
        ImageButton back = findViewById(R.id.back);
        back.setOnClickListener(new TopInsetsListener(this, 0));

        adapter = new ActivityAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new ActivateScrollListener(this, manager));

        // Without a uid the query has no receiver to filter on, so the screen closes before any
        // load.
        if (FirebaseAuth.getInstance().getUid() == null) {
            finish();
            return;
        }
        // The spinner shows only for the first load, and either callback hides it.
        progressBar.setVisibility(View.VISIBLE);
        loadData(false);
    }
}
