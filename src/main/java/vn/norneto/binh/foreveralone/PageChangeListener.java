/*
 * Publishes each selected ViewPager2 page index to the view model's tabSelected value; setValue
 * needs the main thread, which is where page callbacks arrive.
 */
package vn.norneto.binh.foreveralone;

import androidx.viewpager2.widget.ViewPager2;

class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    final MainActivity activity;

    PageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        this.activity.tabViewModel.tabSelected.setValue(position);
    }
}
