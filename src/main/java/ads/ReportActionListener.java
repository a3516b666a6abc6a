package ads;

import vn.norneto.binh.foreveralone.models.Report;

/**
 * Notified when one of a report row's actions (accept, reject, ignore, or a tap on the row) is
 * chosen; gets the row's adapter position and its report.
 */
public interface ReportActionListener {
    /**
     * position is the row's adapter position; report is that row's item.
     */
    void onAction(int position, Report report);
}
