// Stand-in for the Play services availability checker: only its shared instance.
package com.google.android.gms.common;

public class GoogleApiAvailabilityLight {
    public static final GoogleApiAvailabilityLight zza = new GoogleApiAvailabilityLight();
}
