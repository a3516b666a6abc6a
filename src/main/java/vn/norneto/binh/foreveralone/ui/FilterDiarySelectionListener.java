/*
 * Updates FilterDiaryActivity's year filter from a spinner: position 0 hides the container and
 * sets year to "0", and any other position shows the container and uses the matching year name.
 */
package vn.norneto.binh.foreveralone.ui;

import android.view.View;
import android.widget.AdapterView;

class FilterDiarySelectionListener implements AdapterView.OnItemSelectedListener {

    final FilterDiaryActivity activity;
    
    FilterDiarySelectionListener(FilterDiaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            activity.container.setVisibility(View.GONE);
            activity.year = "0";
        } else {
            activity.container.setVisibility(View.VISIBLE);
            // The array is indexed by the spinner position itself, so position 2 reads
            // getYearNames()[2], and index 0 is the no-filter entry.
            activity.year = activity.getYearNames()[position];
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
