// Stand-in for the Play store library's internal provider of the app's context.
package com.google.android.play.core.appupdate;

import com.google.android.play.core.appupdate.internal.zzaf;

public final class zzk implements zzaf {
    public final zzt zza;

    public zzk(zzt holder) {
        this.zza = holder;
    }

    @Override
    public Object zza() {
        return zza.zza;
    }
}
