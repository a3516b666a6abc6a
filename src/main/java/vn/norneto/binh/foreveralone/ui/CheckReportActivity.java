/*
 * Shows reports for review in pages of twenty. The "type" extra picks the source: 0 reads type 2
 * documents from "report", and any other value reads unseen type 2 documents from "reports_v2",
 * both ordered newest first by "time". The first page replaces the adapter's list, and pages
 * requested with nextPage true are appended after a stored cursor. The adapter receives accept,
 * reject and ignore callbacks.
 */
package vn.norneto.binh.foreveralone.ui;

import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.ui.InflaterUtils;
import app.util.TextBuilder;
import app.listeners.ReportReviewCallbacks;
import adapters.ReportAdapter;
import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.models.Report;

public class CheckReportActivity extends BaseActivity {
    private RecyclerView reportList;
    ReportAdapter reportAdapter;
    /**
     * The last document of the most recent page; next pages start after it.
     */
    private com.google.firebase.firestore.DocumentSnapshot lastDocument;
    int reportType = 0;
    public static final int NONE = 0;
    /**
     * reachedEnd is set once a page returns fewer than twenty documents; loadingReports stays true
     * while a query is in flight.
     */
    boolean reachedEnd, loadingReports;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_report);
        reportList = findViewById(R.id.recycler_view);
        // Without the extra, the type defaults to 0 and the "report" collection is used.
        reportType = getIntent().getIntExtra("type", NONE);

        reportAdapter = new ReportAdapter(this);
        reportAdapter.setAcceptListener(new ReportReviewCallbacks(this));
        reportAdapter.setRejectListener(new ReportItemListener(this));
        reportAdapter.setIgnoreListener(new ReportDeleteCallback(this));

        LinearLayoutManager layoutManager =
                new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        reportList.setLayoutManager(layoutManager);
        reportList.setHasFixedSize(true);

        reportList.setAdapter(reportAdapter);
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        reportList.addItemDecoration(decoration);

        // The scroll listener receives the layout manager it needs for requesting further pages.
        reportList.addOnScrollListener(new CheckReportPagingListener(this, layoutManager));
        loadReports(false, reportType);
    }



    final void loadReports(boolean nextPage, int type) {
        com.google.firebase.firestore.Query query;
        if (type==0) {
            query = FirebaseFirestore.getInstance().collection("report")
                    .whereEqualTo("type", 2).orderBy("time", Query.Direction.DESCENDING);
        }
        else {
            query = FirebaseFirestore.getInstance().collection("reports_v2")
                    .whereEqualTo("type", 2).whereEqualTo("seen", false).orderBy("time", Query.Direction.DESCENDING);
        }
        // A next-page call made before any cursor exists queries from the start.
        if (nextPage && lastDocument!=null) {
            query = query.startAfter(lastDocument);
        }
        loadingReports = true;
        query.limit(20).get()
            .addOnCompleteListener(task -> {
                // The flag is cleared before the closed check, so every completion resets it.
                loadingReports = false;
                if (isClosed()) return;
                if (task.isSuccessful()) {
                    ArrayList<Report> reports = new ArrayList<>();
                    for (com.google.firebase.firestore.DocumentSnapshot snapshot:
                            Objects.requireNonNull(task.getResult())) {
                        Report report = snapshot.toObject(Report.class);
                        // Documents that do not map to a Report are skipped.
                        if (report==null) continue;
                        report.setDocId(snapshot.getId());
                        reports.add(report);
                    }
                    if (!nextPage) {
                        if (!reports.isEmpty()) {
                            Log.d("__docId", "loadData: " + reports.get(0).getDocId());
                        }
                        reportAdapter.setReports(reports);
                    }
                    else reportAdapter.addReports(reports);

                    // The cursor and end flag use the raw result size, so skipped documents still
                    // count. For example, 20 documents advance the cursor and allow another page,
                    // while 13 set reachedEnd.
                    int size = task.getResult().size();
                    if (size >0) {
                        final List<com.google.firebase.firestore.DocumentSnapshot> docsSnapshot = task.getResult().getDocuments();
                        lastDocument = docsSnapshot.get(task.getResult().size() - 1);
                    }
                    if (size<20) reachedEnd = true;
                } else {
                    // A failure only logs; the list, cursor and end flag keep their earlier
                    // values.
                    InflaterUtils.logTaskFailure(task, TextBuilder.of("onComplete: "), "__index");
                }
            });
    }

}
