/*
 * Wraps a Play Billing SkuDetails together with the type and amount held by the Coin superclass.
 * TYPE_BUY_COINS and TYPE_BUY_MESSAGES are values for that type.
 */
package vn.norneto.binh.foreveralone.models;

import com.android.billingclient.api.SkuDetails;

public class Sku extends Coin{
    public static final int TYPE_BUY_COINS = 2;
    public static final int TYPE_BUY_MESSAGES = 1;
    private SkuDetails skuDetails;
    public Sku(int type, int amount,SkuDetails skuDetails) {
        super(type, amount);
        this.skuDetails = skuDetails;
    }

    /**
     * Calls Coin's no-arg constructor, so type and amount keep whatever values it sets.
     */
    public Sku(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }

    public void setSkuDetails(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }
}
