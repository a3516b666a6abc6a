/*
 * Writes the chosen month into FilterDiaryActivity's month field as the spinner selection changes.
 */
package vn.norneto.binh.foreveralone.ui;

import android.view.View;
import android.widget.AdapterView;

class MonthSelectedListener implements AdapterView.OnItemSelectedListener {

    final FilterDiaryActivity diaryActivity;

    MonthSelectedListener(FilterDiaryActivity activity) {
        this.diaryActivity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Position 0 is the "all" entry. It is stored as "0" rather than its displayed label.
        if (i == 0) {
            diaryActivity.month = "0";
        } else {
            diaryActivity.month = diaryActivity.getMonthNames()[i];
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
