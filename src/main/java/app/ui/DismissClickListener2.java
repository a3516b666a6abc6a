/*
 * Dialog button handler that only dismisses its dialog; because it holds no state, the single
 * shared INSTANCE can serve every caller.
 */
package app.ui;

import android.content.DialogInterface;

public final class DismissClickListener2 implements DialogInterface.OnClickListener {
    public static final DismissClickListener2 INSTANCE = new DismissClickListener2();

    private DismissClickListener2() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
