package ads;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

/**
 * Eagerly created singleton with no state; the acknowledge-purchase answer is ignored.
 */
public final class SharedSingleton implements AcknowledgePurchaseResponseListener {
    public static final SharedSingleton INSTANCE = new SharedSingleton();

    private SharedSingleton() {}

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {}
}
