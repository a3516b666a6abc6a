/*
 * Click listener that dismisses its dialog. The FreeQuotaManager argument is accepted but not
 * stored.
 */
package ads;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final Dialog dialog;

    DismissClickListener(FreeQuotaManager manager, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
