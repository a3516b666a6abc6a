/*
 * Stateless handler shared through INSTANCE, used by the ban confirmation dialog's positive
 * button; it only dismisses the dialog.
 */
package app.listeners;

import android.content.DialogInterface;

public final class ReviewDismissListener implements DialogInterface.OnClickListener {
    public static final ReviewDismissListener INSTANCE = new ReviewDismissListener();

    private ReviewDismissListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
