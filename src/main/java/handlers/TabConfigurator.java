/*
 * Builds the custom view for each tab that a TabLayoutMediator attaches. For position n it
 * inflates layout_tab_item, fills the icon and title from tabItems[n], and hides the badge until
 * something else shows it.
 */
package handlers;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.models.TabItem;

/**
 * Gives each tab a custom view with the TabItem's icon and title, and a hidden badge (R.id.badge)
 * that MainActivity.updateBadge fills.
 */
public final class TabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    public final Activity activity;
    public final TabItem[] tabItems;

    public TabConfigurator(Activity activity, TabItem[] tabItems) {
        this.activity = activity;
        this.tabItems = tabItems;
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        // Inflated with a null parent because the tab takes the view through setCustomView rather
        // than as a child attached here.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_tab_item, null);
        // Indexed directly by position, so the array must hold at least as many items as there are
        // pages; position 3 with three items throws ArrayIndexOutOfBoundsException.
        TabItem item = tabItems[position];
        ((ImageView) view.findViewById(R.id.tab_icon)).setImageResource(item.iconResId);
        ((TextView) view.findViewById(R.id.tab_title)).setText(item.nameResId);
        // Every tab starts with its badge gone, so no count shows until one is set.
        view.findViewById(R.id.badge).setVisibility(View.GONE);
        tab.setCustomView(view);
    }
}
