/*
 * Removes a report when its action fires. The reports_v2 document keyed by the report's docId is
 * deleted in Firestore, and the adapter drops the row straight away without waiting for the delete
 * to finish.
 */
package vn.norneto.binh.foreveralone.ui;

import com.google.firebase.firestore.FirebaseFirestore;

import ads.ReportActionListener;
import vn.norneto.binh.foreveralone.models.Report;

class ReportDeleteCallback implements ReportActionListener {

    final CheckReportActivity activity;

    ReportDeleteCallback(CheckReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(int position, Report report) {
        FirebaseFirestore.getInstance().collection("reports_v2").document(report.getDocId()).delete();
        activity.reportAdapter.removeReport(position, report);
    }
}
