/*
 * Lists other users from the Firestore "user" collection who share the current user's country,
 * optionally filtered by gender. Nothing is queried until the shared TabActiveViewModel first
 * reports tab 3 selected; that callback wires Firestore, the adapter, pagination and click
 * handlers, then loads the first page. Pull-to-refresh runs a random fetch of recently active
 * users and, below 15 results, falls back to loadUsers, which pages by latest use time with the
 * random users pinned first. The users list, the lastDocument cursor and the loading and
 * noMoreData flags are shared with PaginationScrollListener and the Firestore callbacks.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import adapters.UserAdapter;
import ads.AdManager;
import ads.PrefsHelper;
import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.UserManager;
import vn.norneto.binh.foreveralone.models.TabActiveViewModel;
import vn.norneto.binh.foreveralone.models.UserInfo;
import vn.norneto.binh.foreveralone.ui.BaseActivity;
import vn.norneto.binh.foreveralone.ui.ChatRoomActivity;
import vn.norneto.binh.foreveralone.ui.SearchActivity;

public class RandomUserFragment extends Fragment {


    UserAdapter adapter;
    private TextView filterLabel;
    private FirebaseFirestore firestore;
    private String currentUid;
    private String countryCode;
    private final Random random = new Random();
    Activity activity;
    /**
     * A value equal to UserInfo.Sex.UNKNOWN adds no gender clause to queries; any other value is
     * matched against the gender field.
     */
    int sexFilter = UserInfo.Sex.UNKNOWN.value();
    /**
     * Holds the last random fetch's users, since only onRandomUsersFetched fills it. loadUsers
     * compares each new page against it so pinned users are not repeated.
     */
    List<UserInfo> users = new ArrayList<>();
    private UserInfo currentUser;
    private ImageView chatButton;
    boolean loading;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private LinearLayout emptyView;
    private ProgressBar progressBar;
    /**
     * Paging cursor: the last document of the most recent loadUsers page. It is cleared whenever a
     * filter change, a country change or a refresh restarts the list.
     */
    private DocumentSnapshot lastDocument;
    private ImageView searchButton;
    /**
     * Set once a loadUsers page returns fewer than 15 documents; every restart resets it.
     */
    boolean noMoreData;
    private TextView sexLabel;
    private View topBar;
    /**
     * Guards the one-time setup run on the first tab 3 selection. onStart does nothing until it is
     * true, because currentUser is still null before then.
     */
    private boolean initialized = false;
    ActivityResultLauncher<Intent> filterLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Only an OK result carrying data changes the filter; a missing "sex" extra
                    // becomes 3, which shows the everyone label. The new filter then restarts
                    // paging from the first page.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null) {
                            sexFilter = data.getIntExtra("sex", 3);

                            updateSexLabel();
                            noMoreData = false;
                            lastDocument = null;
                            loadUsers(false, null);
                        }
                    } else if (result.getResultCode() == Activity.RESULT_CANCELED) {
                        Log.d("TAG", "onActivityResult: no change data");
                    }
                }
            });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_random_user, container, false);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onStart() {
        super.onStart();

        if (!initialized) return;
        // Refreshes this user's own activity fields on each return to the screen;
        // updateLastUseTime throttles the actual write.
        updateLastUseTime();

        // Every query matches on the current user's country, so a changed country restarts paging
        // and reloads from the first page.
        String newCountryCode = currentUser.getCountryCodeName();
        if (!newCountryCode.equals(countryCode)) {
            countryCode = newCountryCode;
            noMoreData = false;
            lastDocument = null;
            loadUsers(false, null);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.recyclerView);
        progressBar = view.findViewById(R.id.progressBar);
        emptyView = view.findViewById(R.id.emptyInfo);
        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        searchButton = view.findViewById(R.id.buttonSearch);
        sexLabel = view.findViewById(R.id.textViewGenderFilterLabel);
        filterLabel = view.findViewById(R.id.textFilter);
        topBar = view.findViewById(R.id.cardViewGender);
        chatButton = view.findViewById(R.id.buttonChat);

        topBar.setOnApplyWindowInsetsListener(new InsetsListener(this));
        // Reset on every new view, so a recreated view hierarchy is wired again the next time tab
        // 3 is selected.
        initialized = false;
        TabActiveViewModel viewModel = new ViewModelProvider(requireActivity())
                .get(TabActiveViewModel.class);

        viewModel.tabSelected.observe(getViewLifecycleOwner(), tabIndex -> {
            // This runs only on the first selection of tab 3 (this fragment's pager position in
            // MainActivity). Later emissions must not add a
            // second scroll listener or start another load.
            if (initialized || tabIndex != 3) return;
            initialized = true;
            activity = requireActivity();
            firestore = FirebaseFirestore.getInstance();
            currentUser = UserManager.getInstance().getUserInfo(getContext());
            currentUid = FirebaseAuth.getInstance().getUid();
            // Uses the saved filter, defaulting to 3 (the everyone label) when none is stored.
            sexFilter = PrefsHelper.getIntPref("FILTER_SEX", activity, 3);
            countryCode = currentUser.getCountryCodeName();
            updateSexLabel();

            adapter = new UserAdapter(new ArrayList<>(), new ForwardingCallback(this, 0));
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);

            recyclerView.addOnScrollListener(new PaginationScrollListener(this, layoutManager));

            // The first load is a plain latest-use page, not the random fetch that pull-to-refresh
            // runs.
            loadUsers(false, null);
            swipeRefresh.setColorSchemeResources(
                    R.color.colorPrimary,
                    android.R.color.holo_green_dark,
                    android.R.color.holo_orange_dark,
                    android.R.color.holo_blue_dark
            );
            swipeRefresh.setOnRefreshListener(() -> fetchRandomUsers());
            searchButton.setOnClickListener(v -> startActivity(new Intent(activity, SearchActivity.class)));
            filterLabel.setOnClickListener(new ClickRouter(this, 0));
            chatButton.setOnClickListener(v -> {
                AdManager.getInstance().showInterstitial(requireActivity());
                startActivity(new Intent(activity, ChatRoomActivity.class));
            });
        });





        viewModel.tabReselected.observe(getViewLifecycleOwner(), tabIndex -> {
            // Reselecting tab 3 after setup jumps the list back to the top; before setup it is
            // ignored.
            if (initialized && tabIndex == 3) {
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }

            }
        });

    }

    /** Pushes the top bar below the status bar. */
    static WindowInsets applyTopInsets(RandomUserFragment fragment, View view, WindowInsets insets) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) fragment.topBar.getLayoutParams();
        // The cast assumes the top bar sits in a FrameLayout. Its top margin is set to the system
        // window top inset on every dispatch, replacing the old margin rather than adding to it.
        lp.topMargin = insets.getSystemWindowInsetTop();
        fragment.topBar.setLayoutParams(lp);
        return insets;
    }

    // Entry points of the click/task dispatchers (ClickDispatcher 0, FailureRouter, SuccessRouter,
    // callbacks.ListenerAdapter) onto this fragment's own handlers.
    static void onSearchClick(RandomUserFragment fragment, View view) {
        fragment.startActivity(new Intent(fragment.activity, SearchActivity.class));
    }

    static void onRefreshFailed(RandomUserFragment fragment, Exception e) {
        fragment.onRefreshFailed(e);
    }

    static void onFirstLoadFailed(RandomUserFragment fragment, Exception e) {
        fragment.onFirstLoadFailed(e);
    }

    static void onUsersLoaded(RandomUserFragment fragment, QuerySnapshot snapshot) {
        fragment.onRandomUsersFetched(snapshot);
    }

    public static void fetchRandomUsers(RandomUserFragment fragment) {
        fragment.fetchRandomUsers();
    }

    /**
     * Every async callback checks this first, so a reply that arrives after the activity is
     * finishing or destroyed changes no views or flags.
     */
    private static boolean isValidContext(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * The filter values map as follows: 0 shows the men label, 1 the women label, 2 the LGBT
     * label, and anything else the everyone label.
     */
    private void updateSexLabel() {
        String label;
        switch (sexFilter) {
            case 0:
                label = getString(R.string.sex_label_men);
                break;
            case 1:
                label = getString(R.string.sex_label_women);
                break;
            case 2:
                label = getString(R.string.sex_label_LGBT);
                break;
            default:
                label = getString(R.string.sex_label_everyone);
        }
        sexLabel.setText(label);
    }



    /**
     * Draws from 0 to 9999 and redraws on 9999, so the result always falls within 0 to 9998.
     */
    private int pickRandomIndex() {
        int r = random.nextInt(10000);
        return r == 9999 ? pickRandomIndex() : r;
    }

    private void fetchRandomUsers() {
        noMoreData = false;
        lastDocument = null;

        // Five-minute bucket number since the epoch (minutes divided by 5), matching what
        // updateLastUseTime stores as fiveMinOfAll.
        long fiveMinTime = (System.currentTimeMillis() / 1000 / 60 / 5);
        ArrayList<Long> fiveElapsedMins = new ArrayList<>();
        // Collects the current bucket and the eight before it. For bucket 5,000,000 that is
        // 5,000,000 down to 4,999,992, about the last 45 minutes of activity.
        for (int i = 0; i < 9; i++) {
            fiveElapsedMins.add(fiveMinTime);
            fiveMinTime = fiveMinTime - 1;
        }

        int pickedRandom = random.nextInt(10000);
        if (pickedRandom == 9999) {
            pickedRandom = pickRandomIndex();
        }

        Query query = firestore.collection("user")
                .whereEqualTo("countryCodeName", this.currentUser.getCountryCodeName());
        query = query.whereIn("fiveMinOfAll",fiveElapsedMins);

        if (sexFilter != UserInfo.Sex.UNKNOWN.value()) {
            query = query.whereEqualTo("gender", sexFilter);
        }

        // Order by randomIndex, starting from a random value
        query = query.orderBy("randomIndex").startAt(pickedRandom).limit(15L);

        // loading stays true until a success or failure callback clears it; the scroll listener
        // reads this flag.
        loading = true;
        query.get()
                .addOnSuccessListener(RandomUserFragment.this::onRandomUsersFetched)
                .addOnFailureListener(RandomUserFragment.this::onFirstLoadFailed);

        // Also refreshes this user's own activity fields; the throttle inside decides whether a
        // write actually happens.
        updateLastUseTime();
    }

    private void onFirstLoadFailed(Exception e) {
        if (!isValidContext(activity)) return;
        loading = false;
        swipeRefresh.setRefreshing(false);
        // A permission denial is handed to a BaseActivity host; any other error is shown as a
        // short toast with its message.
        if (e instanceof FirebaseFirestoreException
                && ((FirebaseFirestoreException) e).getCode() == FirebaseFirestoreException.Code.PERMISSION_DENIED) {
            FragmentActivity minActivity = getActivity();
            if (minActivity instanceof BaseActivity) ((BaseActivity) minActivity).handlePermissionDenied(false);
        } else {
            Toast.makeText(getContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    void onRandomUsersFetched(QuerySnapshot snapshot) {
        if (!isValidContext(activity)) return;
        loading = false;
        users.clear();
        for (DocumentSnapshot doc : snapshot.getDocuments()) {
            UserInfo user = doc.toObject(UserInfo.class);
            // Drops documents that fail to map, as well as the signed-in user's own document.
            if (user != null && !user.getUid().equals(currentUid)) {
                users.add(user);
            }
        }
        if (!users.isEmpty()) {
            swipeRefresh.setRefreshing(false);
            // The shuffled copy is what gets shown or pinned; users itself keeps query order.
            ArrayList<UserInfo> shuffledUsers = new ArrayList<>(users);
            Collections.shuffle(shuffledUsers);
            // Expand if less than 15 fetched
            if (users.size() >= 15) {
                // A full 15 is shown as is. lastDocument stays null here, so a later appended page
                // starts from the first latest-use page.
                adapter.setUsers(shuffledUsers);
                recyclerView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            } else {
                // With fewer than 15, a fresh loadUsers page follows, with these shuffled users
                // pinned at its head.
                loadUsers(false, shuffledUsers);
            }
        } else {
            // No random matches: users is already empty, so this is a plain reload by latest use.
            loadUsers(false, null);
        }
    }

    /**
     * Runs one page query of up to 25 users, ordered by descending latestTimeUse, within the
     * current country and gender filter. loadMore false replaces the adapter contents and true
     * appends. pinnedUsers, when given, are placed first, and the page skips any user whose uid is
     * already in users. On success the swipe spinner and progress bar are cleared, and the cursor
     * and end flag are updated for the next page.
     */
    final void loadUsers(boolean loadMore, List<UserInfo> pinnedUsers) {
        Query query = firestore.collection("user")
                .orderBy("latestTimeUse", Query.Direction.DESCENDING)
                .whereEqualTo("countryCodeName", this.currentUser.getCountryCodeName());

        if (sexFilter != UserInfo.Sex.UNKNOWN.value()) {
            query = query.whereEqualTo("gender", sexFilter);
        }

        // Continues after the cursor only for an appending call, and not while that document still
        // has unsent local writes; otherwise the query starts at the top.
        if (loadMore && lastDocument != null && !lastDocument.getMetadata().hasPendingWrites()) {
            query = query.startAfter(lastDocument);
        }

        query = query.limit(25L);

        loading = true;
        query.get()
                .addOnSuccessListener(snapshot -> {
                    if (!isValidContext(activity)) return;
                    loading = false;
                    ArrayList<UserInfo> newUsers = new ArrayList<>();
                    // A fresh load without pinned users empties users, so nothing from an earlier
                    // random fetch is filtered out.
                    if (!loadMore && pinnedUsers == null) {
                        users.clear();
                    }
                    for (DocumentSnapshot doc : snapshot.getDocuments()) {
                        UserInfo user = doc.toObject(UserInfo.class);
                        if (user != null && !user.getUid().equals(currentUid)) {
                            boolean exists = false;
                            // This skips users already in the users list, which is filled only by
                            // the random fetch and emptied by a reload without pinned users, so
                            // pinned users are not shown twice.
                            for (UserInfo u : users) {
                                if (u.getUid().equals(user.getUid())) {
                                    exists = true;
                                    break;
                                }
                            }
                            if (!exists) {
                                newUsers.add(user);
                            }
                        }
                    }
                    if (pinnedUsers != null) {
                        // Pinned users go before the page's own users, in their shuffled order.
                        newUsers.addAll(0, pinnedUsers);
                    }
                    if (!loadMore) {
                        adapter.setUsers(newUsers);
                        // The empty notice is only updated on a fresh load; an empty appended page
                        // leaves it as it was.
                        if (newUsers.isEmpty()) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                    } else {
                        adapter.appendUsers(newUsers);
                    }
                    recyclerView.setVisibility(View.VISIBLE);
                    swipeRefresh.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);

                    int docCount = snapshot.size();
                    if (docCount > 0) {
                        // The cursor is the last raw document, even when that document was skipped
                        // as the user's own or as a duplicate.
                        lastDocument = snapshot.getDocuments().get(snapshot.size() - 1);
                    }
                    // The end flag uses 15, not the page limit of 25. A page of 20 documents still
                    // allows another request, while a page of 10 stops further paging.
                    if (docCount < 15) {
                        noMoreData = true;
                    }
                })
                .addOnFailureListener(RandomUserFragment.this::onRefreshFailed);
    }

    /**
     * Failure path for loadUsers, handled the same way as a failed random fetch.
     */
    private void onRefreshFailed(Exception e) {
        if (!isValidContext(activity)) return;
        loading = false;
        swipeRefresh.setRefreshing(false);
        if (e instanceof FirebaseFirestoreException
                && ((FirebaseFirestoreException) e).getCode() == FirebaseFirestoreException.Code.PERMISSION_DENIED) {
            FragmentActivity minActivity = getActivity();
            if (minActivity instanceof BaseActivity) ((BaseActivity) minActivity).handlePermissionDenied(false);
        } else {
            Toast.makeText(getContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes this user's latestTimeUse, randomIndex and fiveMinOfAll so that other devices'
     * queries find them. It does so at most once per 180,000 ms (three minutes) per device.
     */
    private void updateLastUseTime() {
        long lastUpdate = PrefsHelper.getLongPref("last_update_use", activity, 0);
        if (lastUpdate == 0 || System.currentTimeMillis() - lastUpdate > 180000) {
            // The local timestamp is saved before the signed-in check, so with no user the next
            // three minutes are still skipped.
            PrefsHelper.putLongPref("last_update_use", System.currentTimeMillis(), activity);
            FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
            if (firebaseUser == null) return;

            FirebaseFirestore db = FirebaseFirestore.getInstance();
            HashMap<String, Object> updates = new HashMap<>();
            updates.put("latestTimeUse", FieldValue.serverTimestamp());
            // A fresh randomIndex on each write changes where this user falls in other devices'
            // random fetches.
            updates.put("randomIndex", random.nextInt(10000));
            long fiveMinTime = (System.currentTimeMillis() / 1000 / 60 / 5);

            updates.put("fiveMinOfAll",fiveMinTime);
            // The update's result is not observed, so a failed write is only retried once the
            // throttle window has passed again.
            db.collection("user")
                    .document(firebaseUser.getUid())
                    .update(updates);
        }
    }
}
