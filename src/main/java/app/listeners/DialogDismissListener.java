/*
 * Dialog button handler that always dismisses the dialog; the shared EDIT_INFO and FIRST_OPEN
 * instances differ only in their type number.
 */
package app.listeners;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public static final DialogDismissListener EDIT_INFO = new DialogDismissListener(0);
    public static final DialogDismissListener FIRST_OPEN = new DialogDismissListener(1);

    public final int type;

    public DialogDismissListener(int i) {
        this.type = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
