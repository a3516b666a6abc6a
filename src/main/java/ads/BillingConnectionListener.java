/*
 * Connection callback that runs the helper's subscription queries once the billing service reports
 * a successful setup. It runs them only while an activity is attached and the stored membership
 * flag is false; a disconnect is only logged.
 */
package ads;

import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

class BillingConnectionListener implements BillingClientStateListener {

    /**
     * Helper whose activity, billing client and query methods the setup callback uses.
     */
    final BillingHelper billing;

    BillingConnectionListener(BillingHelper billing) {
        this.billing = billing;
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (billing.activity != null) {
                if (!BillingHelper.isMembership(billing.activity)) {
                    billing.queryActiveSubscriptions();
                    billing.querySkuDetails();
                }
            }
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        Log.d("__billing", "onBillingServiceDisconnected");
    }
}
