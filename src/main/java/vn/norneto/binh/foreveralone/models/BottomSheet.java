package vn.norneto.binh.foreveralone.models;

/**
 * One row of a feeling/weather bottom sheet: a drawable icon and its label.
 */
public class BottomSheet {
    /**
     * icon is a drawable resource id; name is shown as given, not looked up as a string resource.
     */
    private final int icon;
    private final String name;

    public BottomSheet(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
