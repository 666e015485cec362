// Stand-in for the Play services app set client, made from a context and the availability checker;
// no Play services run here, so it keeps neither.
package com.google.android.gms.internal.appset;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailabilityLight;

public final class zzp {
    public zzp(Context context, GoogleApiAvailabilityLight availability) {
    }
}
