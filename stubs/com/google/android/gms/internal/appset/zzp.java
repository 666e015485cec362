// Stand-in for the Play services app set client, made from a context and the availability checker.
package com.google.android.gms.internal.appset;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailabilityLight;

public final class zzp {
    private final Context context;
    private final GoogleApiAvailabilityLight availability;

    public zzp(Context context, GoogleApiAvailabilityLight availability) {
        this.context = context;
        this.availability = availability;
    }
}
