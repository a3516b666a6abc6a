/*
 * Passes full-screen ad events back to the BaseActivity: dismissal and a failure to show both call
 * onAdClosed, so the activity carries on the same way in either case.
 */
package vn.norneto.binh.foreveralone.ui;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class BaseActivityAdCallback extends FullScreenContentCallback {

    final BaseActivity activity;

    BaseActivityAdCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        activity.onAdClosed();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        activity.onAdClosed();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Posts ActionRunnable2 in mode 0 to the activity's handler, 500 ms after the ad appears.
        activity.handler.postDelayed(new ActionRunnable2(this, 0), 500);
    }
}
