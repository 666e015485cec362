// Stand-in for the billing library's purchase flow parameters; no billing service runs here.
package com.android.billingclient.api;

import java.util.List;

public final class BillingFlowParams {
    public boolean zza;
    public String zzb;
    public String zzc;
    public BillingFlowParams$SubscriptionUpdateParams zzd;
    public List<?> zze;
    public List<?> zzf;
    public boolean zzg;
}
