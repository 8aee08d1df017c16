/* Stand-in for Google Play Billing's ProductDetails (com.android.billingclient.api), not served here. */
package com.android.billingclient.api;

public class ProductDetails {
    private final String productId;

    ProductDetails(String productId) {
        this.productId = productId;
    }

    /** No store gives a title here, so the product's name is its id. */
    public String getName() {
        return productId;
    }
}
