/*
 * Billing callback for MainActivity that keeps the "isMemberShip" preference and UserManager's
 * membership flag in step with the purchase state, and hides the ad banner once a purchase
 * arrives.
 */
package vn.norneto.binh.foreveralone;

import ads.BillingHelper;
import ads.PrefsHelper;

import android.util.Log;
import android.view.View;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

class BillingListener implements BillingHelper.BillingCallback {
    final MainActivity activity;

    BillingListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoPurchase() {
        PrefsHelper.putBooleanPref("isMemberShip", false, this.activity);
        UserManager.getInstance().setMembership(false);
        Log.d("___billing", "onNoSubscription");
    }

    /**
     * SKU details are not used here.
     */
    @Override
    public void onSkuDetailsLoaded(List<SkuDetails> skuDetailsList) {

    }

    @Override
    public void onSkuPurchased(String sku) {
        PrefsHelper.putBooleanPref("isMemberShip", true, this.activity);
        UserManager.getInstance().setMembership(true);
        // adView stays null until initAds creates the banner, so it is checked; adContainer is
        // assigned from the layout in onCreate.
        if (activity.adView != null) {
            activity.adView.setVisibility(View.GONE);
            activity.adView.stopAutoRefresh();
        }
        activity.adContainer.setVisibility(View.GONE);
        Log.d("___billing", "onPurchased:" + sku);
    }
}
