/*
 * Shows the signed-in user's inbox as a RecyclerView fed from three Firestore sources. While the
 * fragment is started, onStart registers snapshot listeners on the pending entries, on the newest
 * 20 non-pending entries and on the newest activity addressed to the user. onStop removes each
 * listener and nulls it, so the next onStart registers it again. Each listener turns documents
 * into Conversation rows for the single ConversationAdapter built in onViewCreated. Older rows are
 * paged in by loadConversations, started through PagingScrollCallback, and
 * handleConversationSnapshot appends them, sharing the loading and reachedEnd flags.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.SetOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import adapters.ConversationAdapter;
import ads.PrefsHelper;
import vn.norneto.binh.foreveralone.MainActivity;
import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.models.Conversation;

public class ConversationListFragment extends Fragment {
    public static final int NO_TYPE = 0;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private View headerView;

    /**
     * Created in onViewCreated, which runs before onStart, so it exists when the listeners start
     * writing rows into it; every listener and page load goes through this one instance.
     */
    ConversationAdapter adapter;
    /**
     * Set from requireActivity in onViewCreated; most callbacks return early when it is null,
     * finishing or destroyed, and several cast it to MainActivity, so the host must be a
     * MainActivity.
     */
    Activity activity;
    private View emptyView;

    /**
     * True while the first list snapshot or a page fetch is in flight; cleared by the list
     * listener, handleConversationSnapshot and showLoadError.
     */
    boolean loading;
    /**
     * Set once a page returns fewer than 15 documents; nothing in this class clears it again.
     */
    boolean reachedEnd;

    /**
     * Each is non-null only between onStart and onStop; the null checks in onStart keep a repeated
     * onStart from registering a second listener.
     */
    ListenerRegistration pendingListener, listListener, activityListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the fragment layout
        return inflater.inflate(R.layout.fragment_conversation_list, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (pendingListener == null) {
            // Up to two undeleted pending entries, with unseen ones first (Firestore orders false
            // before true when ascending) and then newest first; they collapse into a single
            // summary row.
            pendingListener = FirebaseFirestore.getInstance().collection("conversations")
                    .document(FirebaseAuth.getInstance().getUid())
                    .collection("list")
                    .whereEqualTo("deleted", false)
                    .whereEqualTo("isPending", true)
                    .orderBy("seen", Query.Direction.ASCENDING)
                    .orderBy("timeStamp", Query.Direction.DESCENDING)
                    .limit(2)
                    .addSnapshotListener((queryDocumentSnapshots, e) -> {
                        // Snapshots can arrive after the activity is gone; returning here keeps
                        // the callback away from dead views.
                        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
                        // A null snapshot comes with an error in e, which this listener ignores.
                        if (queryDocumentSnapshots == null)
                            return;

                        // With no pending entries, the section header is removed and the messages
                        // flag on MainActivity is cleared.
                        if (queryDocumentSnapshots.isEmpty()) {
                            adapter.removeSectionHeader();
                            ((MainActivity) activity).setHasMessages(false);
                            return;
                        }

                        Conversation pendingPreview = new Conversation();
                        // The first document heads the query order, so its timestamp becomes the
                        // summary row's timestamp.
                        ArrayList<DocumentSnapshot> list = (ArrayList<DocumentSnapshot>) queryDocumentSnapshots.getDocuments();
                        pendingPreview.setTimeStamp(list.get(0).getTimestamp("timeStamp"));

                        ArrayList<Conversation> pendingConversation = new ArrayList<>();
                        int unseen = 0;
                        for (DocumentSnapshot document : queryDocumentSnapshots) {
                            Conversation conversation = document.toObject(Conversation.class);
                            if (conversation == null) continue;
                            pendingConversation.add(conversation);
                            if (!conversation.isSeen()) unseen++;
                        }

                        ((MainActivity) activity).setHasMessages(unseen > 0);
                        // Two entries select the "more" string and one entry selects the single
                        // string; both format the first entry's name. Example: entries A (unseen)
                        // and B (seen) give unseen = 1, the "more" text with A's name,
                        // setHasMessages(true) and setSeen(false).
                        String name = pendingConversation.size() > 1 ? String.format(getString(R.string.more_confessions), pendingConversation.get(0).getName())
                                : String.format(getString(R.string.one_confession), pendingConversation.get(0).getName());

                        // The summary counts as seen only when none of its pending entries is
                        // unseen.
                        pendingPreview.setSeen(unseen == 0);
                        pendingPreview.setType(3);
                        pendingPreview.setMessage(name);

                        // Each snapshot builds a fresh summary object and hands it to
                        // upsertConversation rather than appending it.
                        adapter.upsertConversation(pendingPreview);
                    });
        }

        if (listListener == null) {
            // loading stays true until the first callback of this listener clears it.
            loading = true;
            listListener = FirebaseFirestore.getInstance().collection("conversations")
                    .document(FirebaseAuth.getInstance().getUid())
                    .collection("list")
                    .whereEqualTo("isPending", false)
                    .orderBy("timeStamp", Query.Direction.DESCENDING)
                    .limit(20)
                    .addSnapshotListener((queryDocumentSnapshots, e) -> {
                        // Cleared before the activity check, so a late or failed callback still
                        // ends the loading state.
                        loading = false;
                        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
                        // The spinner shown in onViewCreated is hidden on the first live callback,
                        // even when the result then turns out null or empty.
                        progressBar.setVisibility(View.GONE);

                        if (queryDocumentSnapshots == null) return;

                        if (queryDocumentSnapshots.isEmpty()) return;

                        // Counts only documents whose seen field exists and is false; documents
                        // without the field add nothing. The count is passed to updateBadge.
                        int unseen = 0;
                        for (DocumentSnapshot document : queryDocumentSnapshots.getDocuments())
                            if (document.contains("seen") && !document.getBoolean("seen"))
                                unseen++;

                        ((MainActivity) getActivity()).updateBadge(unseen);
                        // Only the changes since the previous snapshot are replayed, from last to
                        // first; on the first snapshot every document is reported as added. Every
                        // change, removals included, reaches updateConversation as type 5 with its
                        // document id.
                        List<DocumentChange> changes = queryDocumentSnapshots.getDocumentChanges();
                        for (int i = changes.size() - 1; i >= 0; i--) {
                            com.google.firebase.firestore.QueryDocumentSnapshot document = changes.get(i).getDocument();
                            Conversation conversation = document.toObject(Conversation.class);
                            conversation.setType(5);
                            conversation.setDocId(document.getId());
                            adapter.updateConversation(conversation);
                        }
                    });
        }

        if (activityListener == null) {
            // Watches only the single newest activity whose receiverId is this user.
            activityListener = FirebaseFirestore.getInstance().collection("activities")
                    .whereEqualTo("receiverId", FirebaseAuth.getInstance().getUid())
                    .orderBy("timeStamp", Query.Direction.DESCENDING)
                    .limit(1)
                    .addSnapshotListener((queryDocumentSnapshots, e) -> {
                        if (getActivity() == null || queryDocumentSnapshots == null) return;
                        if (!queryDocumentSnapshots.isEmpty()) {
                            String lastOne = PrefsHelper.getStringPref("last_read_activity", null, getActivity());
                            DocumentSnapshot first = queryDocumentSnapshots.getDocuments().get(0);
                            com.google.firebase.Timestamp timestamp = first.getTimestamp("timeStamp");
                            boolean seen = true;
                            // The read marker is the activity id followed by its timestamp's
                            // nanoseconds. Example: id "a1" with 500 nanoseconds counts as seen
                            // only if the stored pref equals "a1500"; a missing pref means unseen.
                            if (lastOne == null || !(first.getId() + timestamp.getNanoseconds()).equals(lastOne))
                                seen = false;
                            ((MainActivity) activity).setHasNotifications(!seen);

                            // Every snapshot builds a new summary row, prepends it and scrolls to
                            // the top so that row is visible.
                            Conversation conversation = new Conversation();
                            conversation.setTimeStamp(timestamp);
                            conversation.setTimeStamp(queryDocumentSnapshots.getDocuments().get(0).getTimestamp("timeStamp"));
                            conversation.setSeen(seen);
                            conversation.setType(4);
                            conversation.setMessage(queryDocumentSnapshots.getDocuments().get(0)
                                    .toObject(vn.norneto.binh.foreveralone.models.Activity.class).getActivityTitle(getContext()));

                            adapter.prependConversation(conversation);
                            recyclerView.scrollToPosition(0);
                        } else {
                            ((MainActivity) activity).setHasNotifications(false);
                        }
                    });
        }


        // Redraws the rows already held by the adapter each time the fragment returns to the
        // started state.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        // Removing the listeners stops snapshot callbacks while the fragment is not started;
        // nulling them lets onStart register fresh ones.
        if (listListener != null) {
            listListener.remove();
            listListener = null;
        }
        if (pendingListener != null) {
            pendingListener.remove();
            pendingListener = null;
        }

        if (activityListener != null) {
            activityListener.remove();
            activityListener = null;
        }
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must be set before onStart, whose listener callbacks read this field.
        activity = requireActivity();
        recyclerView = view.findViewById(R.id.recyclerView);
        progressBar = view.findViewById(R.id.progressBar);
        emptyView = view.findViewById(R.id.emptyLayout);
        // Stays visible until the first callback of the list listener hides it.
        progressBar.setVisibility(View.VISIBLE);

        // Initialize the adapter with an empty list and set up the click listener.
        adapter = new ConversationAdapter(new ArrayList<>(), new ConversationClickListener(this));
        adapter.initialize(requireActivity(), FirebaseAuth.getInstance().getUid());
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Add a scroll listener for pagination
        recyclerView.addOnScrollListener(new PagingScrollCallback(this, layoutManager));

        // InsetsListener2 receives this fragment; applyTopInset below is what moves this header
        // under the status bar inset.
        headerView = view.findViewById(R.id.header);

        // Set up an OnApplyWindowInsetsListener to handle system windows insets for the headerView.
        headerView.setOnApplyWindowInsetsListener(new InsetsListener2(this));
    }


    /**
     * Fetches the next page of up to 15 undeleted, non-pending entries, newest first. When the
     * adapter has no timestamp yet, the page starts from the newest entry. Results go to
     * SuccessListener and FailureListener, both constructed with kind 0.
     */
    static void loadConversations(ConversationListFragment conversationListFragment) {
        conversationListFragment.loading = true;
        com.google.firebase.firestore.Query queryList = FirebaseFirestore.getInstance().collection("conversations")
                .document(FirebaseAuth.getInstance().getUid())
                .collection("list")
                .whereEqualTo("deleted", false)
                .whereEqualTo("isPending", false)
                .orderBy("timeStamp", Query.Direction.DESCENDING);

        // With the descending order, startAfter on this timestamp returns only entries older than
        // it.
        com.google.firebase.Timestamp lastTimestamp = conversationListFragment.adapter.getLastTimeStamp();
        if (lastTimestamp != null) {
            queryList = queryList.startAfter(lastTimestamp);
        }
        queryList.limit(15) // Fetch in batches
                .get()
                .addOnSuccessListener(new SuccessListener(conversationListFragment, 0))
                .addOnFailureListener(new FailureListener(conversationListFragment, 0));
    }

    /**
     * Appends one fetched page and decides whether paging has ended. Entries without a peer uid,
     * own uid or last sender uid are skipped, but they still count toward the page size.
     */
    public static void handleConversationSnapshot(ConversationListFragment o, com.google.firebase.firestore.QuerySnapshot v) {
        if (o.activity == null || o.activity.isDestroyed() || o.activity.isFinishing()) return;

        // loading is cleared only after the activity check passes; the early return leaves it set.
        o.loading = false;
        if (!v.isEmpty()) {
            ArrayList<Conversation> conversations = new ArrayList<>();
            for (DocumentSnapshot snapshot : v.getDocuments()) {
                Conversation conversation = snapshot.toObject(Conversation.class);
                if (conversation.getPeopleUid() == null || conversation.getMyUid() == null || conversation.getLastSenderUid() == null)
                    continue;
                conversation.setDocId(snapshot.getId());
                conversations.add(conversation);
            }
            o.adapter.appendConversations(conversations);
        }
        // A page shorter than the 15-document limit means no older entries remain. Example: 9
        // results set reachedEnd; exactly 15 leave it false, and the next fetch may then come back
        // empty, which also sets it.
        if (v.size() < 15) o.reachedEnd = true;
    }

    /**
     * Deletes a conversation from the inbox: its entry in conversations/{uid}/list is marked
     * deleted (the list listener then drops the row), behind a progress dialog. type is unused.
     */
    void deleteConversation(Conversation conversation, int type) {
        // The dialog cannot be closed by touching outside it; it closes in dismissDialog once the
        // write completes, whether it succeeded or failed.
        Dialog progressDialog = new Dialog(requireActivity());
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.progress_dialog);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        HashMap<String, Object> data = new HashMap<>();
        data.put("deleted", true);
        // The list document id is the peer's uid, and the merge write changes only the deleted
        // field, keeping every other field of the entry.
        FirebaseFirestore.getInstance().collection("conversations").document(FirebaseAuth.getInstance().getUid())
                .collection("list").document(conversation.getPeopleUid())
                .set(data, SetOptions.merge())
                .addOnCompleteListener(task -> dismissDialog(this, progressDialog, task));
    }

    /**
     * Skips the dismissal when the activity is gone; the task's result is not inspected.
     */
    public static void dismissDialog(ConversationListFragment o, Dialog dialog, Task task) {
        if (o.activity == null || o.activity.isFinishing() || o.activity.isDestroyed()) return;

        dialog.dismiss();
    }

    /**
     * Shows the exception's message as a short toast and ends the loading state, but only while
     * the activity is alive.
     */
    public static void showLoadError(ConversationListFragment o, Exception e) {
        if (o.activity == null || o.activity.isDestroyed() || o.activity.isFinishing()) return;

        Toast.makeText(o.activity, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        o.loading = false;
    }

    /**
     * Sets the header's top margin to the system window top inset and returns the insets
     * unchanged. The header's parent must be a RelativeLayout, or the cast throws.
     */
    public static WindowInsets applyTopInset(ConversationListFragment conversationListFragment, View view, WindowInsets windowInsets) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) conversationListFragment.headerView.getLayoutParams();
        layoutParams.topMargin = windowInsets.getSystemWindowInsetTop();
        conversationListFragment.headerView.setLayoutParams(layoutParams);
        return windowInsets;

    }
}
