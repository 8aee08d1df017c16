/* Stand-in for Google Play Billing's ProductDetails (com.android.billingclient.api), not served here. */
package com.android.billingclient.api;

public class ProductDetails {
    private final String productId;
    private final String productType;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    public String getProductId() {
        return productId;
    }

    /** No store gives a title here, so the product's name is its id. */
    public String getName() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }
}
