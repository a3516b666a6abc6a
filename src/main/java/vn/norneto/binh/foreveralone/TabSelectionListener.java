/*
 * Forwards only reselection of the current tab to the view model's tabReselected value; plain
 * selection is not handled here because the page change callback already reports the new position.
 */
package vn.norneto.binh.foreveralone;

import com.google.android.material.tabs.TabLayout;

class TabSelectionListener implements TabLayout.OnTabSelectedListener {

    final MainActivity activity;

    TabSelectionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        activity.tabViewModel.tabReselected.setValue(tab.getPosition());
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }
}
