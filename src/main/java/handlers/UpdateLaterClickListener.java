package handlers;

import android.content.DialogInterface;

import ads.PrefsHelper;
import vn.norneto.binh.foreveralone.MainActivity;

/** "Later" on the recommended-update dialog: notes when it was asked, so it is not asked again at once. */
public final class UpdateLaterClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public UpdateLaterClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Stored as epoch milliseconds; whatever reads "update" has to compare it with
        // System.currentTimeMillis.
        PrefsHelper.putLongPref("update", System.currentTimeMillis(), activity);
        dialog.dismiss();
    }
}
