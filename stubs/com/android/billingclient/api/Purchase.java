/* Stand-in for Google Play Billing's Purchase (com.android.billingclient.api), not served here. */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    private final String productId;
    private final String purchaseToken;
    private final int quantity;
    boolean acknowledged;

    public Purchase(String productId, String purchaseToken, int quantity) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.quantity = quantity;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public int getPurchaseState() {
        // This is always PURCHASED here; the real class can also report pending or unspecified.
        return PurchaseState.PURCHASED;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getQuantity() {
        return quantity;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }
}
