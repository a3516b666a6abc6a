/*
 * Shows confessions for the user's country from Firestore in a paged RecyclerView, with
 * pull-to-refresh and like, comment, profile, report and delete actions. When the view is created
 * it samples up to 30 random confessions from the last ten 2.4-hour slots into the confessions
 * buffer. It then calls loadConfessions, which fetches pages of 10: newest first for type 0, most
 * liked in the recent slots otherwise. handleQueryResult mixes buffered items into type-0 pages
 * and shuffles them before handing them to the adapter. The loading, endReached and lastSnapshot
 * fields are shared by the scroll listener, the refresh paths and the result handler.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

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
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.SetOptions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import adapters.ConfessionAdapter2;
import ads.AdManager;
import ads.EndlessScrollListener;
import ads.PrefsHelper;
import ads.UsageLimiter;
import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.UserManager;
import vn.norneto.binh.foreveralone.models.Confession;
import vn.norneto.binh.foreveralone.models.ConfessionViewModel;
import vn.norneto.binh.foreveralone.models.TabActiveViewModel;
import vn.norneto.binh.foreveralone.ui.CommentActivity;
import vn.norneto.binh.foreveralone.ui.ProfileActivity;
import vn.norneto.binh.foreveralone.ui.ReportActivity;

/**
 * A fragment argument named "type" picks the feed kind, and the parent fragment's and the
 * activity's ViewModels feed it new posts and tab reselections.
 */
public class ConfessionFeedFragment extends Fragment {
    /**
     * Type 0 gives the newest-first feed with mixed-in random samples; any other value gives the
     * most-liked feed limited to recent slots.
     */
    public static final int FEED_TYPE_ALL = 0;

    Activity activity;
    /**
     * Also compared with HomeFragment.currentPosition, so each feed's type must equal its page
     * position for the scroll-to-top on tab reselect to reach it.
     */
    int type = 0;
    ConfessionAdapter2 adapter;
    /**
     * Random sample from onInitialLoad, drained into type-0 pages by handleQueryResult; it is not
     * a mirror of what the adapter shows.
     */
    List<Confession> confessions = new ArrayList<>();
    private RecyclerView recyclerView;
    private LinearLayout emptyView;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Last document of the most recent page in query order, used with startAfter; null means the
     * next load starts from the first result.
     */
    private DocumentSnapshot lastSnapshot = null;
    /**
     * True while a page query is in flight; set in loadConfessions and cleared at the start of
     * handleQueryResult.
     */
    boolean loading = false;
    /**
     * Set once a page comes back with fewer than 10 documents, the page limit; cleared by refresh,
     * a country change or resetAndReload.
     */
    boolean endReached = false;
    private FirebaseUser currentUser;
    private String countryCode;
    private Random random;
    /**
     * Registered at field init because activity-result launchers must be registered before the
     * fragment is started.
     */
    ActivityResultLauncher<Intent> commentLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // Only RESULT_OK carries a "confession" extra back from CommentActivity; the
                // returned copy replaces the matching item in the adapter.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    Confession confession = data.getParcelableExtra("confession");
                    adapter.updateConfession(confession);
                }
            }
    );


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing "type" argument falls back to FEED_TYPE_ALL.
            type = getArguments().getInt("type", FEED_TYPE_ALL);
        }
        random = new Random();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_confession_feed, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onViewCreated runs before onStart and stores the same country code, so on first start
        // the codes match and nothing reloads here; a reload happens only if the user's country
        // changed while the fragment was stopped.
        String newCountryCode = UserManager.getInstance().getUserInfo(getContext()).getCountryCodeName();
        if (!newCountryCode.equals(countryCode)) {
            countryCode = newCountryCode;
            // The buffer and cursor belong to the old country, so both are dropped before the
            // fresh first page is requested.
            confessions.clear();
            endReached = false;
            lastSnapshot = null;
            loadConfessions(false, type);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.recycler_view);
        emptyView = view.findViewById(R.id.text_no_confession);
        progressBar = view.findViewById(R.id.progress_bar);
        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        // Cached so async callbacks can check isFinishing and isDestroyed before touching views.
        activity = requireActivity();
        currentUser = FirebaseAuth.getInstance().getCurrentUser();
        countryCode = UserManager.getInstance().getUserInfo(getContext()).getCountryCodeName();

        // Scoped to the parent fragment so sibling feeds share it; only the type-0 feed reacts to
        // addedItem, putting a newly posted confession at the top.
        ConfessionViewModel confessionViewModel = new ViewModelProvider(requireParentFragment()).get(ConfessionViewModel.class);
        if (type == 0) {
            confessionViewModel.addedItem.observe(getViewLifecycleOwner(), confession -> {
                adapter.prependConfession(confession);
                recyclerView.scrollToPosition(0);
            });
        }

        adapter = new ConfessionAdapter2(requireActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public boolean isLoading() {
                return endReached;
            }

            @Override
            public boolean isLastPage() {
                return loading;
            }

            @Override
            public int getLastVisiblePosition() {
                return layoutManager.findLastVisibleItemPosition();
            }

            @Override
            public int getTotalCount() {
                return adapter.getItemCount();
            }

            @Override
            public void loadMoreItems() {
                // Paging stops once the host activity is finishing or destroyed, so no query is
                // started for a screen that is going away.
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed())
                    loadConfessions(true, type);
            }
        });
        // toggleLike is static and takes the fragment explicitly to reach currentUser, adapter and
        // activity.
        adapter.setPostListener((position, confession) -> toggleLike(this, position, confession));
        adapter.setMoreListener(this::openComments);
        adapter.setActionListener(this::openProfile);
        adapter.setReportListener(this::showPopupMenu);

        // Index of the current 2.4-hour slot and the nine slots before it
        long currentHour = (long) ((System.currentTimeMillis() / 1000 / 60 / 60) / 2.4);
        // Whole hours since the epoch divided by 2.4 and truncated. For example, hour 480000 gives
        // slot 200000, and the list runs 200000 down to 199991, about the last 24 hours.
        List<Long> hourOfAll = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            hourOfAll.add(currentHour);
            currentHour -= 1;
        }
        // Draws a start value from 0 to 9998; 9999 is redrawn. Ordering by randomIndex and
        // starting at that value gives a random entry point, and at most 30 documents at or above
        // it are returned.
        int randomIndex = random.nextInt(10000);
        if (randomIndex == 9999)
            randomIndex = nextRandomIndex();

        // The buffer is emptied before the new sample arrives so onInitialLoad fills it from
        // scratch.
        confessions.clear();
        // Success goes to onInitialLoad, which then loads the first page. On failure the error is
        // logged and the first page is loaded anyway, just without a random sample, so
        // loadConfessions(false) runs once on either path.
        FirebaseFirestore.getInstance()
                .collection("confessions")
                .whereEqualTo("countryCode", countryCode)
                .whereEqualTo("confirm", Boolean.TRUE)
                .whereEqualTo("deleted", Boolean.FALSE)
                .whereIn("hourOfAll", hourOfAll)
                .orderBy("randomIndex")
                .startAt(randomIndex)
                .limit(30L)
                .get()
                .addOnSuccessListener(this::onInitialLoad)
                .addOnFailureListener(new ErrorLogListener(this))
                .addOnFailureListener(e -> loadConfessions(false, type));

        swipeRefresh.setColorSchemeResources(R.color.md_theme_primary, android.R.color.holo_green_dark, android.R.color.holo_orange_dark, android.R.color.holo_blue_dark);
        // Refresh restarts paging from the first page but keeps whatever remains in the random
        // buffer.
        swipeRefresh.setOnRefreshListener(() -> {
            endReached = false;
            lastSnapshot = null;
            loadConfessions(false, type);
        });

        Fragment parent = getParentFragment();
        // The extra scroll listener is attached only when the host is a HomeFragment that is
        // currently added.
        if (parent instanceof HomeFragment && parent.isAdded()) {
            recyclerView.addOnScrollListener(new ScrollListener(this, parent));
        }

        TabActiveViewModel tabActiveViewModel = new ViewModelProvider(requireActivity()).get(TabActiveViewModel.class);
        // Reselecting tab 4 scrolls back to the top, but only the feed whose type matches the
        // HomeFragment's current position.
        tabActiveViewModel.tabReselected.observe(getViewLifecycleOwner(), tabIndex -> {
            if (tabIndex == 4) {
                Fragment fragment = getParentFragment();
                if (fragment instanceof HomeFragment) {
                    int position = ((HomeFragment) fragment).currentPosition;
                    if (recyclerView != null && position == type)
                        recyclerView.scrollToPosition(0);
                }
            }
        });
    }

    /**
     * Redraws until the value is not 9999, so the result is always in 0 to 9998; each draw
     * recurses with a chance of 1 in 10000.
     */
    private int nextRandomIndex() {
        int randomIndex = random.nextInt(10000);
        if (randomIndex == 9999)
            randomIndex = nextRandomIndex();
        return randomIndex;
    }

    /**
     * Adds each sampled document to the buffer with its like flag for the current user, then
     * requests the first page, which consumes part of this buffer.
     */
    void onInitialLoad(QuerySnapshot queryDocumentSnapshots) {
        if (activity == null || activity.isDestroyed() || activity.isDestroyed()) return;

        for (QueryDocumentSnapshot snapshot : queryDocumentSnapshots) {
            Confession confession = snapshot.toObject(Confession.class);
            String key = currentUser.getUid();
            // A like is stored as a top-level boolean field named by the liker's uid on the
            // confession document, as toggleLike writes it; a missing field counts as not liked.
            confession.setLike(snapshot.contains(key) ? snapshot.getBoolean(key) : false);
            confessions.add(confession);
        }
        loadConfessions(false, type);
    }

    /**
     * Without paginate, lastSnapshot is ignored and the first page is fetched. The type is passed
     * through to handleQueryResult, so the result is handled for the feed kind the query was built
     * for.
     */
    final void loadConfessions(boolean paginate, int type) {
        Query query;
        if (type == FEED_TYPE_ALL) {
            query = FirebaseFirestore.getInstance().collection("confessions")
                    .whereEqualTo("countryCode", countryCode)
                    .whereEqualTo("confirm", Boolean.TRUE)
                    .whereEqualTo("deleted", Boolean.FALSE)
                    .orderBy("timeStamp", Query.Direction.DESCENDING);
        } else {
            // The same ten 2.4-hour slots as in onViewCreated, so the most-liked feed covers about
            // the last day.
            long currentHour = (long) ((System.currentTimeMillis() / 1000 / 60 / 60) / 2.4);
            List<Long> hourOfAll = new ArrayList<>();
            for (int i = 0; i < 10; i++) {
                hourOfAll.add(currentHour);
                currentHour -= 1;
            }

            query = FirebaseFirestore.getInstance().collection("confessions")
                    .whereEqualTo("countryCode", countryCode)
                    .whereEqualTo("confirm", Boolean.TRUE)
                    .whereEqualTo("deleted", Boolean.FALSE)
                    .whereIn("hourOfAll", hourOfAll)
                    .orderBy("countLike", Query.Direction.DESCENDING);
        }
        // The cursor is applied only when paginating and a previous page exists; otherwise the
        // query starts from the top.
        if (paginate && lastSnapshot != null) {
            query = query.startAfter(lastSnapshot);
        }
        query = query.limit(10L);


        loading = true;
        // All result handling, success or failure, goes through this one completion listener.
        query.get().addOnCompleteListener(task -> handleQueryResult(type, paginate, task));
    }

    void handleQueryResult(int type, boolean paginate, Task<QuerySnapshot> task) {
        // Cleared before the lifecycle check so an early return for a dead activity cannot leave
        // loading stuck at true.
        loading = false;

        if (activity == null || activity.isDestroyed() || activity.isFinishing()) return;

        if (task.isSuccessful()) {
            List<Confession> loadedConfessions = new ArrayList<>();

            // Documents that map to null are skipped and do not count toward the page.
            for (DocumentSnapshot doc : Objects.requireNonNull(task.getResult())) {
                Confession confession = doc.toObject(Confession.class);
                if (confession == null) continue;
                loadedConfessions.add(confession);
                String key = currentUser.getUid();
                boolean isLiked = doc.contains(key) ? doc.getBoolean(key) : false;
                confession.setLike(isLiked);
            }

            // Type-0 mixing: buffered items equal to ones in this page are dropped, then as many
            // buffered items as the page holds are appended and the whole list is shuffled, so
            // type-0 pages are not in timestamp order.
            if (type == 0 && !loadedConfessions.isEmpty()) {
                if (!confessions.isEmpty()) {
                    List<Confession> remainingConfessions = new ArrayList<>();
                    for (Confession confession : confessions) {
                        boolean alreadyInLoadedConfessions = false;
                        for (Confession loadedConfession : loadedConfessions) {
                            if (loadedConfession.equals(confession)) {
                                alreadyInLoadedConfessions = true;
                                break;
                            }
                        }
                        if (!alreadyInLoadedConfessions) {
                            remainingConfessions.add(confession);
                        }
                    }
                    confessions = remainingConfessions;
                }
                if (!confessions.isEmpty()) {
                    // For example, a page of 10 with 25 buffered items appends the first 10 and
                    // keeps 15 in the buffer. With 6 buffered items, all 6 are appended and the
                    // buffer is emptied.
                    if (confessions.size() > loadedConfessions.size()) {
                        int size = loadedConfessions.size();
                        loadedConfessions.addAll(confessions.subList(0, loadedConfessions.size()));
                        confessions = confessions.subList(size, confessions.size());
                    } else {
                        loadedConfessions.addAll(confessions);
                        confessions.clear();
                    }
                }
                Collections.shuffle(loadedConfessions);
            }

            // A first page replaces the adapter contents, while a paginated one is appended.
            if (!paginate) {
                Confession rule = new Confession();
                rule.setType(Confession.Type.RULE.value());
                boolean isAddRule = PrefsHelper.getBooleanPref("isAddRule", activity, false);
                // For type 0, until the "isAddRule" preference is true, a rule card is inserted.
                // With 20 items it becomes the fifth entry; with 3 items it is added last. Once
                // inserted, the list is never empty, so the empty view stays hidden.
                if (type == 0 && !isAddRule) {
                    if (loadedConfessions.size() > 5)
                        loadedConfessions.add(4, rule);
                    else
                        loadedConfessions.add(rule);
                }
                adapter.setConfessions(loadedConfessions);
                if (!loadedConfessions.isEmpty()) emptyView.setVisibility(View.GONE);
                else emptyView.setVisibility(View.VISIBLE);
            } else {
                adapter.addConfessions(loadedConfessions);
            }
            progressBar.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);


            // The cursor is taken from the raw query result, not the shuffled list, so the next
            // page continues in query order.
            int size = task.getResult().size();
            if (size > 0) {
                lastSnapshot = task.getResult().getDocuments().get(size - 1);
            }
            // A page shorter than the limit of 10 means no more documents remain.
            if (size < 10) {
                endReached = true;
            }
        } else {
            // On failure the spinners stop, the exception's localized message is shown as a toast,
            // and the task is handed to InflaterUtils.logTaskFailure with the tag "__index".
            progressBar.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
            Toast.makeText(
                    getContext(),
                    Objects.requireNonNull(task.getException()).getLocalizedMessage(),
                    Toast.LENGTH_SHORT
            ).show();
            InflaterUtils.logTaskFailure(task, new StringBuilder().append("onComplete: "), "__index");
        }
    }

    /** Same as the addedItem observer in onViewCreated (ChangeObserver's feed kind). */
    static void onConfessionChanged(ConfessionFeedFragment fragment, Confession confession) {
        fragment.adapter.prependConfession(confession);
        fragment.recyclerView.scrollToPosition(0);
    }

    /** Same as the pull-to-refresh listener (ListenerAdapter's feed kind). */
    public static void resetAndReload(ConfessionFeedFragment fragment) {
        // The random buffer is left as it is; only the cursor and end flag are reset.
        fragment.endReached = false;
        fragment.lastSnapshot = null;
        fragment.loadConfessions(false, fragment.type);
    }

    void openProfile(int position, Confession confession) {
        // Incognito confessions do not reveal their creator, so a toast replaces navigation to the
        // profile.
        if (!confession.getIncognito()) {
            Log.d("__UID", "initList: " + confession.getCreatorUid());
            Intent intent = new Intent(requireContext(), ProfileActivity.class);
            intent.putExtra("uid", confession.getCreatorUid());
            intent.putExtra("layout", "0");
            startActivity(intent);
        } else {
            Toast.makeText(activity, this.getString(R.string.user_is_anonymous), Toast.LENGTH_SHORT).show();
        }
    }

    void openComments(int position, Confession confession, View commentsView) {
        // The interstitial is requested before the comment screen opens; the edited confession
        // returns through commentLauncher.
        AdManager.getInstance().showInterstitial(activity);
        Intent intent = new Intent(activity, CommentActivity.class);
        intent.putExtra("confession", confession);
        commentLauncher.launch(intent);
    }

    void showPopupMenu(int position, Confession confession, View userBtn) {
        ContextThemeWrapper wrapper = new ContextThemeWrapper(activity, R.style.OverflowMenuStyle);
        PopupMenu popupMenu = new PopupMenu(wrapper, userBtn);

        // Users who are neither admin nor the confession's creator get user_options; admins and
        // the creator get admin_options.
        if (!UserManager.getInstance().getUserInfo(activity).getAdmin()
                && !UserManager.getInstance().getUserInfo(activity).getUid().equals(confession.getCreatorUid())) {
            popupMenu.getMenuInflater().inflate(R.menu.user_options, popupMenu.getMenu());
        } else {
            popupMenu.getMenuInflater().inflate(R.menu.admin_options, popupMenu.getMenu());
        }
        // setForceShowIcon exists only from API 29 (Q), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            popupMenu.setForceShowIcon(true);
        }
        // The position captured here is the one used later by a delete, even if the list has
        // changed while the menu was open.
        popupMenu.setOnMenuItemClickListener(new ConfessionMenuListener(this, confession, position));
        popupMenu.show();
    }

    /**
     * Forwards popup clicks to handleMenuItem along with the confession and position captured when
     * the menu opened.
     */
    private static class ConfessionMenuListener implements PopupMenu.OnMenuItemClickListener {

        private final ConfessionFeedFragment fragment;
        private final Confession confession;
        private final int position;

        public ConfessionMenuListener(ConfessionFeedFragment fragment, Confession confession, int position) {
            this.fragment = fragment;
            this.confession = confession;
            this.position = position;
        }


        @Override
        public boolean onMenuItemClick(MenuItem item) {
            return handleMenuItem(fragment, confession, position, item);
        }
    }


    /**
     * Optimistic toggle: the local like flag and count flip and the row redraws first. Only if
     * checkLikeLimit returns false is the uid field and a server-side increment written. For
     * example, countLike 7 and not liked gives a local 8 and writes uid=true and countLike +1.
     */
    static void toggleLike(ConfessionFeedFragment fragment, int position, Confession confession) {
        HashMap<String, Object> data = new HashMap<>();
        DocumentReference documentRef = FirebaseFirestore.getInstance()
                .collection("confessions")
                .document(confession.getDocId());

        if (!confession.getLike()) {
            data.put(fragment.currentUser.getUid(), Boolean.TRUE);
            // FieldValue.increment is applied atomically on the server, so concurrent likes from
            // other users are not overwritten by this client's count.
            data.put("countLike", FieldValue.increment(1L));
            confession.setCountLike(confession.getCountLike() + 1);
            confession.setLike(true);
        } else {
            data.put(fragment.currentUser.getUid(), Boolean.FALSE);
            data.put("countLike", FieldValue.increment(-1L));
            confession.setCountLike(confession.getCountLike() - 1);
            confession.setLike(false);
        }
        fragment.adapter.replaceConfession(position, confession);

        UsageLimiter limiter = UsageLimiter.getInstance();
        String uid = FirebaseAuth.getInstance().getUid();

        if (!limiter.checkLikeLimit(fragment.activity, uid, Calendar.getInstance())) {
            documentRef.update(data);
        }
    }

    /**
     * The report item opens ReportActivity with the creator's uid and photo, type 4 and the
     * confession. The delete item asks for confirmation first. Every item id returns true, marking
     * the click as handled.
     */
    static boolean handleMenuItem(ConfessionFeedFragment fragment, Confession confession, int position, MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_report) {
            Intent intent = new Intent(fragment.activity, ReportActivity.class);
            intent.putExtra("accusedPersonUid", confession.getCreatorUid());
            intent.putExtra("accusedPersonPhoto", confession.getCreatorPhoto());
            intent.putExtra("type", 4);
            intent.putExtra("confession", confession);
            fragment.startActivity(intent);
        } else if (itemId == R.id.menu_delete) {
            Dialog dialog = new Dialog(fragment.requireActivity());

            LayoutInflater layoutInflater = LayoutInflater.from(fragment.getContext());
            View view = layoutInflater.inflate(R.layout.dialog_error, null);

            TextView textViewConfirm = view.findViewById(R.id.button_confirm);
            TextView textViewCancel = view.findViewById(R.id.button_cancel);

            dialog.setContentView(view);
            // A transparent window background leaves only the inflated layout's own drawing
            // visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();

            textViewCancel.setOnClickListener(view1 -> dialog.cancel());
            textViewConfirm.setOnClickListener(view2 -> {
                // Soft delete: the document is merged with confirm false and deleted true, which
                // every feed query filters out. The adapter row is removed immediately without
                // waiting for the write.
                confession.setConfirm(false);
                confession.setDeleted(true);
                FirebaseFirestore.getInstance()
                        .collection("confessions")
                        .document(confession.getDocId())
                        .set(confession, SetOptions.merge());
                fragment.adapter.removeConfession(confession, position);
                dialog.dismiss();
            });
        }
        return true;
    }

}
