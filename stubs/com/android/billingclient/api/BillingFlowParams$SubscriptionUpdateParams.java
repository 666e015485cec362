// Stand-in for the billing library's subscription update parameters.
package com.android.billingclient.api;

public final class BillingFlowParams$SubscriptionUpdateParams {
}
