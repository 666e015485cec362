// Stand-in for the Play store library's internal holder of the app's context.
package com.google.android.play.core.appupdate;

import android.content.Context;

public final class zzt {
    public final Context zza;

    public zzt(Context context) {
        this.zza = context;
    }
}
