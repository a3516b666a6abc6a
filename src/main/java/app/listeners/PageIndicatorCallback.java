/*
 * Keeps a page counter in step with a ViewPager2 by rewriting a text view as the pager scrolls.
 */
package app.listeners;

import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

import vn.norneto.binh.foreveralone.ui.ProfileActivity;

class PageIndicatorCallback extends ViewPager2.OnPageChangeCallback {
    final List pages;
    final TextView counter;

    PageIndicatorCallback(ProfileActivity profileActivity, List list, TextView textView) {
        this.pages = list;
        this.counter = textView;
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
        super.onPageScrolled(i, f, i2);
        // The zero-based position is shown one-based over the list size, so position 2 of 5 pages
        // reads 3/5.
        this.counter.setText(i + 1 + "/" + this.pages.size());
    }
}
