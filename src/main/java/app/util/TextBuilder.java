package app.util;

import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * Small static helpers shared across the app: StringBuilder factories (one helper under the
 * several names the callers use) and a plain-colour window background for dialogs.
 */
public final class TextBuilder {

    private TextBuilder() {
    }

    public static StringBuilder of(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder start(String start) {
        return of(start);
    }

    public static StringBuilder create(String start) {
        return of(start);
    }

    public static StringBuilder newBuilder(String start) {
        return of(start);
    }

    public static StringBuilder newStringBuilder(String start) {
        return of(start);
    }

    public static StringBuilder f(String start) {
        return of(start);
    }

    /** Appends both parts and returns the whole text. */
    public static String concat(StringBuilder builder, String middle, String end) {
        return builder.append(middle).append(end).toString();
    }

    /** Sets the window's background to a plain colour (0 = transparent). */
    public static void setWindowBackground(int color, Window window) {
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(color));
        }
    }

    public static void setWindowBackgroundColor(int color, Window window) {
        setWindowBackground(color, window);
    }

    public static void styleWindow(int color, Window window) {
        setWindowBackground(color, window);
    }
}
