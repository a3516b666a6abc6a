/*
 * Immutable pair of Android resource ids for a tab's label and icon.
 */
package vn.norneto.binh.foreveralone.models;

public class TabItem {

    public final int nameResId;
    public final int iconResId;

    public TabItem(int nameResId, int iconResId) {
        this.nameResId = nameResId;
        this.iconResId = iconResId;
    }
}
