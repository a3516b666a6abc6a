package app.util;

import android.view.View;
import android.widget.TextView;

/**
 * Puts a string resource, resolved with the item view's context, into a TextView (one helper
 * under the several names the adapters use).
 */
public final class StatusTextResolver {

    private StatusTextResolver() {
    }

    public static void setText(View itemView, int stringRes, TextView textView) {
        textView.setText(itemView.getContext().getString(stringRes));
    }

    public static void setTextFromResource(View itemView, int stringRes, TextView textView) {
        setText(itemView, stringRes, textView);
    }

    public static void setStringRes(View itemView, int stringRes, TextView textView) {
        setText(itemView, stringRes, textView);
    }

    public static void setStatusText(View itemView, int stringRes, TextView textView) {
        setText(itemView, stringRes, textView);
    }
}
