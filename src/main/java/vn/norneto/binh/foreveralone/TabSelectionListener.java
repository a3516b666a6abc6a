package vn.norneto.binh.foreveralone;

import com.google.android.material.tabs.TabLayout;

/**
 * Only one of the three tab callbacks acts; the other two do nothing.
 */
class TabSelectionListener implements TabLayout.c {

    final MainActivity activity;

    TabSelectionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(TabLayout.Tab tab) {
        // Publishes the reselected tab's position so its fragment can react, for example by
        // scrolling up.
        activity.tabViewModel.tabReselected.setValue(tab.f());
    }

    @Override
    public void b(TabLayout.Tab tab) {

    }

    @Override
    public void c(TabLayout.Tab tab) {

    }
}
