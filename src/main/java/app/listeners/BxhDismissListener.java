/*
 * A single stateless dialog button handler, reached through INSTANCE, that dismisses the dialog
 * whichever button was pressed.
 */
package app.listeners;

import android.content.DialogInterface;

public final class BxhDismissListener implements DialogInterface.OnClickListener {
    public static final BxhDismissListener INSTANCE = new BxhDismissListener();

    private BxhDismissListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
