/*
 * Stateless dialog button handler exposed as one shared INSTANCE; it dismisses the dialog and
 * ignores which button was pressed.
 */
package app.listeners;

import android.content.DialogInterface;

public final class CommentDismissListener implements DialogInterface.OnClickListener {
    public static final CommentDismissListener INSTANCE = new CommentDismissListener();

    private CommentDismissListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
