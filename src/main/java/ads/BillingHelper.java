/*
 * Wraps a Play Billing client for subscriptions. It builds and connects the client, reports owned
 * subscriptions and loaded subscription details to a BillingCallback, launches purchase flows and
 * acknowledges purchases. Live purchase updates and connect-time queries both go through
 * handlePurchase. startConnection or connectAndQuery must run first, because every query,
 * acknowledge and launch uses the billingClient they build.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.List;

public class BillingHelper {
    final Activity activity;
    private BillingClient billingClient;
    private final BillingCallback callback;

    /**
     * SKU of the last launched purchase flow. It is reported as purchased on an ITEM_ALREADY_OWNED
     * response, because that path reads nothing from the purchases list; it stays null if no flow
     * was launched.
     */
    String sku;
    /**
     * Given to the client built by either connect method, so every purchase update ends in
     * onPurchasesUpdated.
     */
    private final  PurchasesUpdatedListener purchasesListener = (billingResult, purchases) -> onPurchasesUpdated(billingResult, purchases);

    public BillingHelper(Activity activity, BillingCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public static void onSkuDetailsResult(BillingHelper helper, BillingResult billingResult, List<Purchase> purchases) {
        helper.onPurchasesUpdated(billingResult, purchases);
    }

    /**
     * An OK result with a non-null list handles each purchase. Any other code, such as a cancelled
     * flow, is ignored.
     */
    private void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            if (callback != null) {
                callback.onSkuPurchased(sku);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (com.android.billingclient.api.Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        }
    }

    /**
     * Returns true only for a purchase in PURCHASED state, so pending purchases are neither
     * reported nor acknowledged. Each SKU is reported separately, and an unacknowledged purchase
     * is then acknowledged by its token, with SharedSingleton.INSTANCE receiving the result.
     */
    private boolean handlePurchase(com.android.billingclient.api.Purchase purchase) {
        boolean result = false;
        if (purchase.getPurchaseState() == com.android.billingclient.api.Purchase.PurchaseState.PURCHASED) {
            result = true;
            for (String item : purchase.getSkus()) {

                if (callback != null) {
                    callback.onSkuPurchased(item);
                }
            }
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, SharedSingleton.INSTANCE);
            }
        }
        return result;
    }

    void queryActiveSubscriptions() {
        // onNoPurchase fires when the result is not OK, the list is empty, or no purchase in it is
        // PURCHASED. For example, two pending purchases leave the flag true.
        billingClient.queryPurchasesAsync(com.android.billingclient.api.BillingClient.SkuType.SUBS, (billingResult, purchases) -> {
            boolean hasNoActiveSubscription = true;
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                for (com.android.billingclient.api.Purchase purchase : purchases) {
                    if (handlePurchase(purchase)) {
                        hasNoActiveSubscription = false;
                    }
                }
            }
            if (hasNoActiveSubscription) {
                callback.onNoPurchase();
            }
        });
    }

    void querySkuDetails() {
        ArrayList<String> skuList = new ArrayList<>();
        skuList.add("memberplus.1month");
        skuList.add("memberplus.3months");
        skuList.add("memberplus.1year");
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
        billingClient.querySkuDetailsAsync(params.build(),
                (billingResult, skuDetailsList) -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // A null or empty list, or a null callback, produces no event at all.
                        if (skuDetailsList != null && !skuDetailsList.isEmpty() && callback != null) {
                            callback.onSkuDetailsLoaded(skuDetailsList);
                        }
                    }
                });

    }

    /**
     * On success this checks owned subscriptions only; unlike connectAndQuery, it ignores the
     * membership flag and never loads SKU details. Each call replaces billingClient.
     */
    public void startConnection() {
        BillingClient.Builder builder = BillingClient.newBuilder(activity);
        builder.setListener(purchasesListener);
        builder.enablePendingPurchases();
        billingClient = builder.build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (activity != null) {
                        queryActiveSubscriptions();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d("__billing", "onBillingServiceDisconnected");

            }
        });
    }


    /**
     * Reads the locally stored flag, false when never written; the billing service is not
     * contacted.
     */
    public static boolean isMembership(Context context) {
        return (PrefsHelper.getBooleanPref("isMemberShip", context, false));
    }


    /**
     * Null details do nothing. The sku is stored before launching so that a later already-owned
     * reply can be attributed to it.
     */
    public void launchPurchaseFlow(SkuDetails skuDetails) {
        if (skuDetails != null) {
            sku = skuDetails.getSku();
            BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
            builder.setSkuDetails(skuDetails);
            billingClient.launchBillingFlow(activity, builder.build());
        }
    }


    /**
     * Same client setup as startConnection, but BillingConnectionListener also loads SKU details
     * and skips both queries for stored members.
     */
    public void connectAndQuery() {
        BillingClient.Builder builder = BillingClient.newBuilder(activity);
        builder.setListener(purchasesListener);
        builder.enablePendingPurchases();
        billingClient = builder.build();
        billingClient.startConnection(new BillingConnectionListener(this));


    }

    /**
     * onSkuPurchased can fire more than once for one subscription: from a purchase update, from
     * each connect-time query and from an already-owned reply.
     */
    public interface BillingCallback {
        void onSkuDetailsLoaded(List<SkuDetails> skuDetailsList);
        void onSkuPurchased(String sku);
        void onNoPurchase();
    }
}
