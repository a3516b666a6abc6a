package app.util;

import android.view.View;
import android.widget.TextView;

/**
 * Puts a string resource, resolved with the item view's context, into a TextView.
 */
public final class StatusTextResolver {

    private StatusTextResolver() {
    }

    public static void setText(View itemView, int stringRes, TextView textView) {
        // The string is resolved with the item view's context, so it follows that context's
        // configuration.
        textView.setText(itemView.getContext().getString(stringRes));
    }
}
