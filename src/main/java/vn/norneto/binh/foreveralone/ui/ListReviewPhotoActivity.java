/*
 * Shows the review_photo collection as a paged list of users. loadPhotos fetches pages of 20
 * documents and either replaces the adapter contents or appends the page after the last document
 * seen, and the scroll listener requests the next page. Three fields carry paging state between
 * calls: lastDocument is the cursor, loading marks a request in flight, and reachedEnd stops
 * further requests once a short page arrives.
 */
package vn.norneto.binh.foreveralone.ui;

import android.os.Bundle;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import java.util.ArrayList;

import adapters.UserAdapter2;
import ads.EndlessScrollListener;
import app.ui.InflaterUtils;
import app.util.TextBuilder;
import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.models.UserInfo;

public class ListReviewPhotoActivity extends BaseActivity {
    private UserAdapter2 adapter;
    private RecyclerView photoList;
    /**
     * Set once a page returns fewer than 20 documents and never reset here, so paging stops for
     * the life of this activity instance.
     */
    private boolean reachedEnd;
    private boolean loading;
    private DocumentSnapshot lastDocument;

    private void loadPhotos(boolean loadMore) {
        Query query = FirebaseFirestore.getInstance().collection("review_photo");

        // A load without loadMore starts from the top even if a cursor exists; the new page's last
        // document then overwrites the cursor.
        if (loadMore && lastDocument != null) {
            query = query.startAfter(lastDocument);
        }

        query = query.limit(20);

        loading = true;

        query
                .get()
                .addOnCompleteListener(task -> {
                    // Cleared before the closed check so the flag does not stay set when the
                    // result is dropped.
                    loading = false;

                    if (isActivityClosed()) return;

                    if (task.isSuccessful()) {
                        // load data
                        ArrayList<UserInfo> userInfoList = new ArrayList<>();
                        for (DocumentSnapshot document : task.getResult()) {
                            UserInfo userInfo = document.toObject(UserInfo.class);
                            // Documents that map to null are skipped, so a page can add fewer
                            // items than it fetched, while the end test below still counts raw
                            // documents.
                            if (userInfo == null) {
                                continue;
                            }
                            userInfoList.add(userInfo);
                        }
                        if (!loadMore) {
                            adapter.setUsers(userInfoList);
                        } else {
                            adapter.addUsers(userInfoList);
                        }

                        // An empty page keeps the previous cursor.
                        if (task.getResult().size() > 0) {
                            lastDocument = task.getResult().getDocuments().get(task.getResult().size() - 1);
                        }

                        int size = task.getResult().size();
                        // Example: a page of 20 leaves paging open and a page of 7 marks the end;
                        // a final page of exactly 20 needs one more, empty request before the end
                        // is marked.
                        if (size < 20) {
                            reachedEnd = true;
                        }
                    } else {
                        InflaterUtils.logTaskFailure(task, TextBuilder.of("onComplete: "), "__index");
                    }
                });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_review_photo);

        photoList = findViewById(R.id.list);

        adapter = new UserAdapter2();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        photoList.setLayoutManager(layoutManager);
        photoList.setAdapter(adapter);

        DividerItemDecoration itemDecor = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        photoList.addItemDecoration(itemDecor);

        photoList.addOnScrollListener(new EndlessScrollListener() {

            @Override
            public boolean isLoading() {
                return reachedEnd;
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
                if (isActivityClosed()) return;

                // Checked here as well, so a scroll event after the last page does not start
                // another query.
                if (!reachedEnd) {
                    loadPhotos(true);
                }
            }
        });

        // First page load; its result replaces the adapter contents.
        loadPhotos(false);
    }
}
