// Stand-in for the billing library's per-product purchase parameters.
package com.android.billingclient.api;

public final class BillingFlowParams$ProductDetailsParams {
    public final ProductDetails zza;

    public BillingFlowParams$ProductDetailsParams(ProductDetails productDetails) {
        this.zza = productDetails;
    }
}
