// Stand-in for the Play store library's internal service, made from a context and a zzt.
package com.google.android.play.core.appupdate;

import android.content.Context;

public final class zzr {
    public final Context zza;
    public final zzt zzb;

    public zzr(Context context, zzt holder) {
        this.zza = context;
        this.zzb = holder;
    }
}
