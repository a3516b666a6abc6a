package vn.norneto.binh.foreveralone.models;

/**
 * One built-in wallpaper of the wallpaper grid: the drawable or mipmap resource id it shows (the
 * id is what the user document stores as "wallpaper").
 */
public class Wallpager {
    /**
     * Holds a drawable or mipmap resource id; that id is what gets stored.
     */
    private final int name;

    public Wallpager(int name) {
        this.name = name;
    }

    public int getName() {
        return name;
    }
}
