package app.ui;

import android.widget.EditText;

/**
 * Static helpers for reading text input.
 */
public final class TextInputUtils {
    /**
     * Returns trimmed text content of {@param textView}.
     */
    public static String getTrimmedText(EditText textView) {
        return textView.getText().toString().trim();
    }
}
