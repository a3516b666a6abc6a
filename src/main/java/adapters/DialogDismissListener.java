/*
 * Dismisses the given dialog when the view it is attached to is clicked.
 */
package adapters;

import android.app.AlertDialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {
    public final AlertDialog dialog;
    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
    public DialogDismissListener(AlertDialog dialog) {
        this.dialog = dialog;
    }
}
