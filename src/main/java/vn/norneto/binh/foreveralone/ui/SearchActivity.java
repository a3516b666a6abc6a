/*
 * Finds users whose personName exactly equals the typed text in one of three letter cases.
 * onSearchClick builds those variants, switches the screen to a loading state and calls loadPeople
 * with a fresh search. loadPeople queries the user collection ten documents at a time, newest
 * latestTimeUse first, and drops the signed-in user from each page. It then fills or extends the
 * adapter and records a paging cursor. The loading, reachedEnd, lastDocument and searchKeywords
 * fields form state shared across pages; failures go to a FailureHandler instead of the success
 * path.
 */
package vn.norneto.binh.foreveralone.ui;

import app.listeners.ConfessionActionHandler;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query;

import java.util.ArrayList;
import java.util.List;

import adapters.UserAdapter;
import app.listeners.MultiClickListener;
import app.util.TextBuilder;
import vn.norneto.binh.foreveralone.FailureHandler;
import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.UserManager;
import vn.norneto.binh.foreveralone.models.UserInfo;

public class SearchActivity extends BaseActivity {
    public static final int INITIAL_VALUE = 0;
    UserAdapter adapter;
    List<String> searchKeywords;
    boolean loading;
    boolean reachedEnd;
    /**
     * Cursor for the next page: the last raw document of the most recent non-empty result.
     */
    private com.google.firebase.firestore.DocumentSnapshot lastDocument;
    private RecyclerView recyclerView;
    private LinearLayout emptyView;
    private ProgressBar progressBar;
    private ImageButton clearButton;
    private ImageButton backButton;
    private EditText searchInput;

    public static void onSearchClick (SearchActivity searchActivity, View v)
    {
    // Input "  Anna " becomes the list Anna, anna, ANNA; input with no letters, such as "123",
    // gives three equal entries.
    ArrayList<String> keywords = new ArrayList<>();
    String inputText = searchActivity.searchInput.getText().toString().trim();
    keywords.add(inputText);
    keywords.add(inputText.toLowerCase());
    keywords.add(inputText.toUpperCase());
		// Whitespace-only input trims to empty, so no query runs and the views stay as they were.
		if (!inputText.isEmpty() && keywords.size() > 0) {
			searchActivity.clearButton.setVisibility(View.GONE);
			searchActivity.progressBar.setVisibility(View.VISIBLE);
			searchActivity.emptyView.setVisibility(View.GONE);
			searchActivity.recyclerView.setVisibility(View.GONE);
			searchActivity.loadPeople(false, keywords);
		}
}

	/**
	 * Clears the loading flag and restores the result views, but leaves the empty view as it was.
	 * Permission errors go to handlePermissionDenied(false), and any other error is only logged.
	 */
	public static void onLoadPeopleFailure (SearchActivity searchActivity, Exception mes) {
		if (!searchActivity.isActivityDestroyed())
		{
			searchActivity.loading = false;
			searchActivity.progressBar.setVisibility(View.GONE);
			searchActivity.clearButton.setVisibility(View.VISIBLE);
			searchActivity.recyclerView.setVisibility(View.VISIBLE);
			if (mes instanceof FirebaseFirestoreException && ((FirebaseFirestoreException) mes).getCode() == FirebaseFirestoreException.Code.PERMISSION_DENIED) {
				searchActivity.handlePermissionDenied(false);
			} else Log.d("__index", TextBuilder.of("loadPeople: ").append(mes.getLocalizedMessage()).toString());
		}
}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);

		backButton = findViewById(R.id.backButton);
		recyclerView = findViewById(R.id.recyclerView);
		progressBar = findViewById(R.id.progressIndicator);
		emptyView = findViewById(R.id.emptyView);
		clearButton = findViewById(R.id.clearButton);
		searchInput = findViewById(R.id.searchInput);

		// The adapter starts empty; rows appear only after the first successful search.
		adapter = new UserAdapter(new ArrayList<>(), new ConfessionActionHandler(this));

		recyclerView.setHasFixedSize(true);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setAdapter(adapter);
		// The scroll listener gets the same layout manager the list uses, so it can read visible
		// positions for paging.
		recyclerView.addOnScrollListener(new SearchScrollListener(this, linearLayoutManager));

		searchInput.requestFocus();

		clearButton.setOnClickListener(new MultiClickListener(this, 9));
		backButton.setOnClickListener(new ActionClickListener(this, 8));
	}

	final void loadPeople (boolean loadMore, List<String> keywords) {
		searchKeywords = keywords;
		// whereIn matches a document whose personName equals any of the keywords, and the limit
		// caps each page at ten documents.
		com.google.firebase.firestore.Query query = FirebaseFirestore.getInstance().collection("user").orderBy("latestTimeUse", Query.Direction.DESCENDING).whereIn("personName", keywords).limit(10L);
		// A load-more query continues after the cursor only when a cursor exists and it is not an
		// unconfirmed local write; otherwise it starts from the first result.
		if (loadMore) if (lastDocument != null && !lastDocument.getMetadata().hasPendingWrites()) query = query.startAfter(lastDocument);
		query = query.limit(10L);
		// Set before the request, and cleared again on success, or in onLoadPeopleFailure on
		// failure.
		loading = true;
		query.get().addOnSuccessListener(queryDocumentSnapshots -> {
			// Results that arrive after the activity is destroyed are dropped.
			if (!isActivityDestroyed()) {
				loading = false;
				ArrayList<UserInfo> users = new ArrayList<>();
				for (com.google.firebase.firestore.DocumentSnapshot doc : queryDocumentSnapshots.getDocuments()) {
					UserInfo user = doc.toObject(UserInfo.class);
					// The signed-in user's own profile is dropped after the page limit is applied.
					// So a page of 10 documents that includes it shows 9 rows, yet still counts as
					// a full page.
					if (user != null && !user.getUid().equals(UserManager.getInstance().getUserInfo(this).getUid())) {
						users.add(user);
					}
				}
				// A fresh search replaces the list and re-opens paging; the empty view is decided
				// only here, never for load-more pages.
				if (!loadMore) {
					reachedEnd = false;
					adapter.setUsers(users);
					if (users.isEmpty()) {
						emptyView.setVisibility(View.VISIBLE);
					} else emptyView.setVisibility(View.GONE);
				} else adapter.appendUsers(users);
				clearButton.setVisibility(View.VISIBLE);
				recyclerView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				int docsSize = queryDocumentSnapshots.size();
				// The cursor comes from the raw snapshot rather than the filtered list, so the
				// next page also starts after a dropped own profile.
				if (docsSize > 0) lastDocument = queryDocumentSnapshots.getDocuments().get(queryDocumentSnapshots.size() - 1);
				// A short page marks the end: for example, 7 documents sets reachedEnd, while
				// exactly 10 leaves it false until a later page comes back short.
				if (docsSize < 10) this.reachedEnd = true;
			}
		}).addOnFailureListener(new FailureHandler(this, 3));
	}


	}
