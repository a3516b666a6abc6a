/*
 * Click listener that closes the AlertDialog it was built with. Every variant code, whether 0, 1
 * or any other, ends by calling dismiss() on that dialog.
 */
package adapters;

import android.app.AlertDialog;
import android.view.View;

import vn.norneto.binh.foreveralone.ui.ProfileActivity;

public final class DismissClickListener implements View.OnClickListener {
    public final int variant;
    public final AlertDialog dialog;

    public DismissClickListener(AlertDialog alertDialog, int variant) {
        this.variant = variant;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        // The variant only selects a branch; no branch changes anything besides the dialog.
        switch (variant) {
            case 0:
                dialog.dismiss();
                return;
            case 1:
                dialog.dismiss();
                return;
            default: {
                AlertDialog alertDialog = this.dialog;
                int i = ProfileActivity.DEFAULT_MODE;
                alertDialog.dismiss();
                return;
            }
        }
    }
}
