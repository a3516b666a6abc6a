/*
 * Click handler that dismisses the dialog it holds. Both values of type lead to the same dismiss,
 * so the int passed in does not change the result.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener3 implements View.OnClickListener {
    public final int type;
    public final Dialog dialog;

    public DismissClickListener3(Dialog dialog, int i) {
        this.type = i;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                this.dialog.dismiss();
                return;
            default:
                this.dialog.dismiss();
                return;
        }
    }
}
