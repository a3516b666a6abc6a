package app.util;

import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * Small static helpers shared across the app: a StringBuilder factory and a plain-colour window background for dialogs.
 */
public final class TextBuilder {

    private TextBuilder() {
    }

    public static StringBuilder of(String start) {
        return new StringBuilder(start);
    }

    /** Appends both parts and returns the whole text. */
    public static String concat(StringBuilder builder, String middle, String end) {
        // The text is appended to the given builder in place, so the builder keeps it after the
        // call.
        return builder.append(middle).append(end).toString();
    }

    /** Sets the window's background to a plain colour (0 = transparent). */
    public static void setWindowBackground(int color, Window window) {
        // A null window is skipped instead of throwing.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(color));
        }
    }
}
