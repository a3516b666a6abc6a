/*
 * Copies each page position that ViewPager2 selects into the owning HomeFragment's currentPosition
 * field; no other page events are handled.
 */
package app.ui;

import androidx.viewpager2.widget.ViewPager2;

class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    final HomeFragment owner;

    PageChangeListener(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageSelected(int position) {
        owner.currentPosition = position;
    }
}
