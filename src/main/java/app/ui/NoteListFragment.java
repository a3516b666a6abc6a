/*
 * Shows the signed-in user's notes from Firestore as a paged list that can be filtered by year and
 * month. Nothing is queried until the shared TabActiveViewModel reports tab 1. onTabSelected then
 * builds the adapter and scroll listeners and calls loadNotes, which fetches six notes per page
 * and reports to onNotesLoaded. Results from other screens arrive in handleActivityResult, which
 * adds, updates or refilters notes. deleteNote removes a note's document and its first stored
 * image.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.Source;
import com.google.firebase.storage.FirebaseStorage;

import java.util.ArrayList;

import adapters.NoteAdapter;
import app.util.TextBuilder;
import holders.FragmentHolder;
import callbacks.ResultDispatcher;
import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.UserManager;
import vn.norneto.binh.foreveralone.models.NoteT;
import vn.norneto.binh.foreveralone.models.TabActiveViewModel;
import vn.norneto.binh.foreveralone.models.UserInfo;

public class NoteListFragment extends Fragment {

    public static final int DEFAULT_STATE = 0;

    /**
     * Created only in onTabSelected, so it is null until tab 1 has been selected;
     * handleActivityResult checks for that.
     */
    NoteAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayout emptyView;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefresh;
    private View headerView;

    private TextView dateLabel;
    FloatingActionButton fab;

    /**
     * Set once a page returns fewer than six documents; cleared by refresh, by a filter change and
     * by tab setup.
     */
    boolean reachedEnd;
    /**
     * True while a query is in flight: it is set just before get and cleared as soon as
     * onNotesLoaded runs.
     */
    boolean loading;
    private boolean initialized = false;

    private FirebaseFirestore db;
    /**
     * Last document of the latest page, used as the startAfter cursor when appending; null means
     * the query starts from the top.
     */
    private DocumentSnapshot lastDocument;
    private UserInfo currentUser;

    /**
     * Filter values held as numeric strings, with "0" meaning no filter; a year of "0" ignores
     * month entirely.
     */
    String month = "0";
    String year = "0";
    // passed to the query's get call; 3 on the first load, 1 once a result came back
    int loadState = 3;

    /**
     * Declared as a field initializer because the launcher must be registered before the fragment
     * is created; its results go to a ResultDispatcher with kind 0.
     */
    ActivityResultLauncher<Intent> editLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ResultDispatcher(this, 0));

    /**
     * Acts only on RESULT_OK with an adapter present, then switches on the "activity" extra and
     * ignores other values. The "map" extra carries the note, and "position" defaults to 0 when
     * absent.
     */
    public static void handleActivityResult(NoteListFragment fragment, ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK && (fragment.adapter != null)) {
            Intent data = result.getData();
            NoteT map = data.getParcelableExtra("map");
            String activity = data.getStringExtra("activity");
            int position = data.getIntExtra("position", 0);
            assert activity != null;
            switch (activity) {
                case "create":
                    fragment.adapter.addNote(map);
                    fragment.emptyView.setVisibility(View.GONE);
                    fragment.recyclerView.scrollToPosition(0);
                    break;
                case "edit":
                    fragment.adapter.updateNote(position, map);
                    break;
                case "filter":
                    fragment.month = data.getStringExtra("month");
                    fragment.year = data.getStringExtra("year");
                    // The label follows the filter: a year of "0" shows the all string, a month of
                    // "0" shows only the year, and otherwise year and month are joined by " - ".
                    if (fragment.year.equals("0")) {
                        fragment.dateLabel.setText(fragment.getString(R.string.all));
                    } else if (fragment.month.equals("0")) {
                        fragment.dateLabel.setText(fragment.year);
                    } else {
                        fragment.dateLabel.setText(String.format("%s - %s", fragment.year, fragment.month));
                    }
                    // Clearing reachedEnd and lastDocument before the load makes the filtered
                    // query start from its first page and replace the list instead of appending.
                    fragment.swipeRefresh.setRefreshing(true);
                    fragment.reachedEnd = false;
                    fragment.lastDocument = null;
                    fragment.loadNotes(false);
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentUser = UserManager.getInstance().getUserInfo(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_note_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recy);
        dateLabel = view.findViewById(R.id.dateLabel);
        ImageButton filterButton = view.findViewById(R.id.filterButton);
        fab = view.findViewById(R.id.fab);
        emptyView = view.findViewById(R.id.empty_view);
        progressBar = view.findViewById(R.id.progressBar);
        swipeRefresh = view.findViewById(R.id.refresh);
        headerView = view.findViewById(R.id.outer_header);

        headerView.setOnApplyWindowInsetsListener(new FragmentInsetsListener(this, 1));

        fab.setOnClickListener(new FragmentClickListener(this, 2));

        filterButton.setOnClickListener(new FilterClickListener(this, 1));

        initialized = false;

        // The view model is scoped to the activity, so the tab selection is shared across its
        // fragments; observing with the view lifecycle owner stops updates once the view is
        // destroyed.
        TabActiveViewModel viewModel = new ViewModelProvider(requireActivity()).get(TabActiveViewModel.class);
        viewModel.tabSelected.observe(getViewLifecycleOwner(), new ChangeObserver(this, 0));
    }

    public static void onTabSelected(NoteListFragment fragment, Integer tab) {
        if (!fragment.initialized && tab == 1) {
            fragment.initialized = true;
            fragment.reachedEnd = false;
            fragment.loading = false;
            fragment.db = FirebaseFirestore.getInstance();
            LinearLayoutManager layoutManager = new LinearLayoutManager(fragment.getContext(), LinearLayoutManager.VERTICAL, false);
            fragment.recyclerView.setLayoutManager(layoutManager);
            fragment.adapter = new NoteAdapter(fragment.currentUser.getPersonName(), fragment.currentUser.getPersonPhoto());
            fragment.adapter.setActivity(fragment.getActivity());
            fragment.recyclerView.setAdapter(fragment.adapter);
            fragment.adapter.setListener(new FragmentHolder(fragment));
            fragment.recyclerView.addOnScrollListener(new PagingCallback(fragment, layoutManager));
            // Loads the first page; since loadState starts at 3, this first read comes only from
            // the local cache.
            fragment.loadNotes(false);
            fragment.swipeRefresh.setColorSchemeResources(R.color.colorPrimary,
                    android.R.color.holo_green_dark,
                    android.R.color.holo_orange_dark,
                    android.R.color.holo_blue_dark);
            fragment.swipeRefresh.setOnRefreshListener(new app.listeners.RefreshOrCommentListener(fragment));
            Animation animation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.slide_in);
            fragment.recyclerView.addOnScrollListener(new ScrollVisibilityListener(fragment, animation));
        }
    }

    /**
     * Dismisses the confirmation dialog, then shows a modal progress dialog that outside touches
     * cannot cancel while the deletion runs.
     */
    public static void deleteNote(NoteListFragment fragment, Dialog dialog, NoteT note, int position, View view) {
        dialog.dismiss();
        Dialog progressDialog = new Dialog(fragment.getActivity());
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.progress_dialog);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // The first image is deleted from Storage only when its URL holds a real value; a null,
        // empty, "null" or "default" URL is skipped. This delete is not awaited, so its outcome
        // does not affect the removal of the note.
        if (note.getImageList() != null && note.getImageList().size() > 0
                && note.getImageList().get(0).getUrl() != null
                && !note.getImageList().get(0).getUrl().equals("null")
                && !note.getImageList().get(0).getUrl().equals("default")
                && !note.getImageList().get(0).getUrl().isEmpty()) {
            FirebaseStorage.getInstance().getReferenceFromUrl(note.getImageList().get(0).getUrl()).delete();
        }
        FirebaseFirestore.getInstance().collection("note").document(fragment.currentUser.getUid()).collection("note")
                .document(String.valueOf(note.getId())).delete().addOnCompleteListener(task -> {
            // The result is applied only while the activity is still alive. On success the adapter
            // drops the note at the given position and a snackbar with a no-op DISMISS action
            // appears.
            if (fragment.getActivity() != null && !fragment.getActivity().isFinishing() && !fragment.getActivity().isDestroyed()) {
                if (task.isSuccessful()) {
                    fragment.adapter.removeNote(note, position);
                    progressDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(view, R.string.successfully, Snackbar.LENGTH_SHORT);
                    snackbar.setAction("DISMISS", NoOpClickListener.INSTANCE);
                    snackbar.show();
                } else {
                    progressDialog.dismiss();
                    Snackbar.make(view, R.string.error_try_again, Snackbar.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sets the header's top margin to the system window top inset so the header sits below the
     * status bar. The header's parent must be a RelativeLayout for the cast to hold, and the
     * insets are returned unconsumed.
     */
    public static WindowInsets applyTopInsets(NoteListFragment fragment, View view, WindowInsets insets) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fragment.headerView.getLayoutParams();
        params.topMargin = insets.getSystemWindowInsetTop();
        fragment.headerView.setLayoutParams(params);
        return insets;
    }

    /**
     * Shows the floating button again with the slide_in animation if it is hidden, then reloads
     * the first page. lastDocument is left as is because a non-appending load ignores it.
     */
    public static void refreshNotes(NoteListFragment fragment) {
        Animation animation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.slide_in);
        if (!fragment.fab.isShown()) {
            fragment.fab.startAnimation(animation);
            fragment.fab.show();
        }
        fragment.reachedEnd = false;
        fragment.loading = false;
        fragment.loadNotes(false);
    }

    public static void onNotesLoaded(NoteListFragment fragment, boolean append, Task<QuerySnapshot> task) {
        // Cleared before the liveness check, so the flag never stays set after a request
        // completes, even when the activity has gone.
        fragment.loading = false;
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing() && !fragment.getActivity().isDestroyed()) {
            if (task.isSuccessful()) {
                // An empty first read from the cache counts as a cache miss: loadState becomes 1
                // and the same query runs again from the default source. For example, 0 cached
                // notes cause a second get. If the cache had held 4 notes, those 4 would be shown,
                // reachedEnd set, and no further read made.
                if ((task.getResult().size() == 0) && fragment.loadState == 3) {
                    fragment.loadState = 1;
                    fragment.loadNotes(false);
                } else {
                    fragment.loadState = 1;
                    ArrayList<NoteT> cards = new ArrayList<>();
                    for (DocumentSnapshot document : task.getResult()) {
                        NoteT map = document.toObject(NoteT.class);
                        // Documents that convert to null are skipped, so fewer notes can be shown
                        // than were fetched.
                        if (map == null)
                            continue;
                        cards.add(map);
                    }
                    if (!append) {
                        fragment.adapter.setNotes(cards);
                        if (cards.isEmpty())
                            fragment.emptyView.setVisibility(View.VISIBLE);
                        else
                            fragment.emptyView.setVisibility(View.GONE);
                    } else {
                        fragment.adapter.addNotes(cards);
                    }
                    fragment.swipeRefresh.setRefreshing(false);
                    fragment.progressBar.setVisibility(View.GONE);
                    // The cursor and the end check use the raw document count, skipped documents
                    // included. With a page size of 6, a page of 6 keeps paging open and the next
                    // page starts after its last document; a page of 0 to 5 marks the end.
                    int documentSize = task.getResult().size();
                    if (documentSize > 0) {
                        fragment.lastDocument = task.getResult().getDocuments().get(task.getResult().size() - 1);
                    }
                    if (documentSize < 6)
                        fragment.reachedEnd = true;
                }
            } else {
                InflaterUtils.logTaskFailure(task, TextBuilder.of("loadNote: "), "__index");
            }
        }
    }

    /**
     * Builds the note query for the current filter and starts it. Without a year filter, notes
     * come highest id first. With one, they are restricted to that year, and to the month too
     * unless it is "0", and ordered by ascending id. year and month must parse as integers, or
     * Integer.parseInt throws NumberFormatException.
     */
    final void loadNotes(final boolean append) {
        Query query;

        if (year.equals("0")) {
            query = db.collection("note")
                    .document(currentUser.getUid())
                    .collection("note")
                    .orderBy("id", Query.Direction.DESCENDING);
        } else {
            query = db.collection("note")
                    .document(currentUser.getUid())
                    .collection("note")
                    .orderBy("id", Query.Direction.ASCENDING)
                    .whereEqualTo("years", Integer.parseInt(year));
            if (!month.equals("0")) {
                query = query.whereEqualTo("months", Integer.parseInt(month));
            }
        }

        if (append && lastDocument != null) {
            query = query.startAfter(lastDocument);
        }

        // The page size of six matches the fewer-than-six end check in onNotesLoaded.
        query = query.limit(6L);

        loading = true;
        query.get(loadState == 3 ? Source.CACHE : Source.DEFAULT).addOnCompleteListener(new CompleteListener(this, append, 0));
    }

}
