/*
 * Lists the signed-in user's pending, non-deleted conversations from Firestore, 12 at a time, with
 * unseen conversations first and the newest first within each group. loadConversations replaces
 * the list for the first page and appends after lastDocument for later pages. A scroll callback
 * drives further pages, and reachedEnd stops them once a short page arrives. When an opened
 * conversation returns RESULT_OK, its position is removed from the adapter.
 */
package vn.norneto.binh.foreveralone.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import java.util.ArrayList;
import java.util.List;

import adapters.ConversationAdapter;
import app.listeners.ActivityActionClickListener;
import app.util.TextBuilder;
import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.models.Conversation;

public class PendingConversationsActivity extends BaseActivity {
    public static final int DEFAULT_MODE = 0;

    ConversationAdapter conversationAdapter;
    /**
     * Set to this activity in onCreate and used as the Context for the toast, the adapter and the
     * layout manager.
     */
    Activity hostActivity;
    private DocumentSnapshot lastDocument;
    private LinearLayout emptyView;
    private ProgressBar progressBar;

    boolean reachedEnd;
    boolean loading;

    /**
     * Registered as a field initializer because AndroidX requires launchers to be registered
     * before the activity starts; a RESULT_OK reply is expected to carry a position extra, which
     * defaults to 0 when absent.
     */
    ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    // Handle the Intent
                    int position = data.getIntExtra("position", 0);
                    conversationAdapter.removeAt(position);
                }
            });

    /**
     * Ends a failed load by hiding the spinner, showing the error text and clearing loading so a
     * later request can run; once the screen has closed it does nothing.
     */
    public static void showLoadError(PendingConversationsActivity activity, Exception e) {
        if (activity.isActivityClosed()) {
            return;
        }

        activity.progressBar.setVisibility(View.GONE);
        Toast.makeText(activity.hostActivity,
                TextBuilder.of("ERROR: ").append(e.getMessage()).toString(),
                Toast.LENGTH_LONG).show();

        activity.loading = false;
    }

    /**
     * Both loadMore values build the same query, and the start point depends only on lastDocument;
     * loadMore decides only whether results replace or extend the adapter list.
     */
    final void loadConversations(boolean loadMore) {
        loading = true;

        Query query = FirebaseFirestore.getInstance()
                .collection("conversations")
                .document(FirebaseAuth.getInstance().getUid())
                .collection("list");

        query = query.whereEqualTo("deleted", false)
                .whereEqualTo("isPending", true)
                .orderBy("seen", Query.Direction.ASCENDING)
                .orderBy("timeStamp", Query.Direction.DESCENDING);

        if (lastDocument != null) {
            // A cursor document with pending local writes is not used as a start point, so that
            // request fetches from the first page again.
            if (!lastDocument.getMetadata().hasPendingWrites()) {
                query = query.startAfter(lastDocument);
            }
        }

        query
                .limit(12)
                .get()
                .addOnSuccessListener(snapshot -> {
                    // Returns before clearing loading or touching any view once the screen has
                    // closed.
                    if (isActivityClosed()) {
                        return;
                    }

                    loading = false;

                    // An empty result changes neither the list, the empty view nor the cursor;
                    // only reachedEnd and the spinner are updated below.
                    if (!snapshot.isEmpty()) {
                        List<Conversation> response = new ArrayList<>();

                        for (DocumentSnapshot document :
                                snapshot.getDocuments()) {
                            Conversation conversation = document.toObject(Conversation.class);
                            response.add(conversation);
                        }

                        if (!loadMore) {
                            conversationAdapter.replaceConversations(response);
                        } else {
                            conversationAdapter.appendConversations(response);
                        }
                        // Apply empty view if no conversation found.
                        if (response.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }

                        lastDocument = snapshot.getDocuments().get(snapshot.size() - 1);
                    }

                    // Example: pages of 12, 12 and then 5 documents end paging after the third
                    // request; an empty page also ends it.
                    if (snapshot.size() < 12) {
                        reachedEnd = true;
                    }

                    progressBar.setVisibility(View.GONE);
                })
                .addOnFailureListener(new ActivityFailureListener(this, 2));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pending_request);
        RecyclerView recyclerView = findViewById(R.id.list);
        progressBar = findViewById(R.id.progress);
        progressBar.setVisibility(View.VISIBLE);
        emptyView = findViewById(R.id.empty);
        ImageButton back = findViewById(R.id.back);

        // Assigned before the adapter and layout manager are built, since both take it as their
        // Context.
        hostActivity = this;

        back.setOnClickListener(new ActivityActionClickListener(this, 8));

        // The same per-user list path the page query uses, handed to the item listener.
        CollectionReference listRef = FirebaseFirestore.getInstance()
                .collection("conversations")
                .document(FirebaseAuth.getInstance().getUid())
                .collection("list");


        conversationAdapter = new ConversationAdapter(new ArrayList<>(),
                new ConversationItemListener(this, listRef));
        conversationAdapter.initialize(hostActivity, FirebaseAuth.getInstance().getUid());

        LinearLayoutManager manager = new LinearLayoutManager(hostActivity,
                RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(conversationAdapter);
        recyclerView.addOnScrollListener(new PendingPagingCallback(this, manager));

        // First page: lastDocument is still null, so the query starts at the top and the result
        // replaces the empty adapter list.
        loadConversations(false);
    }

}
