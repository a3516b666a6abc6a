/*
 * Routes a failed task's exception to one of two activities, picked by mode: mode 0 shows it to a
 * FirstOpenActivity as a toast and debug log, and any other mode passes it to
 * ReviewActivity.onLoadFailed.
 */
package vn.norneto.binh.foreveralone.ui;

import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;

public final class ErrorToastListener implements OnFailureListener {
    public final int mode;
    public final Object target;

    public ErrorToastListener(BaseActivity baseActivity, int mode) {
        this.mode = mode;
        this.target = baseActivity;
    }

    @Override
    public final void onFailure(Exception exc) {
        int i = mode;
        Object obj = target;
        // The cast follows mode, so the target must be a FirstOpenActivity for mode 0 and a
        // ReviewActivity for any other mode, or a ClassCastException is thrown.
        switch (i) {
            case 0:
                FirstOpenActivity firstOpenActivity = (FirstOpenActivity) obj;
                int defaultValue = FirstOpenActivity.DEFAULT_VALUE;
                if (firstOpenActivity.isInactive()) {
                    return;
                }
                Toast.makeText(firstOpenActivity, exc.getMessage(), Toast.LENGTH_SHORT).show();
                Log.d("__first", "handleUpdate: " + exc.getMessage());
                return;
            default:
                ReviewActivity.onLoadFailed((ReviewActivity) obj, exc);
        }
    }
}
