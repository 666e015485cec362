// Stand-in for the billing library's internal holder of a set (zza) and a limit (zzb).
package com.android.billingclient.api;

import java.util.Set;

public final class zzcf {
    public Set<Object> zza;
    public int zzb;
}
