// Stand-in for the billing library's builder of subscription update parameters.
package com.android.billingclient.api;

public final class BillingFlowParams$SubscriptionUpdateParams$Builder {
    public BillingFlowParams$SubscriptionUpdateParams build() {
        return new BillingFlowParams$SubscriptionUpdateParams();
    }
}
