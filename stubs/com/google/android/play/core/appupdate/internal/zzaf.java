// Stand-in for the Play store library's internal provider type.
package com.google.android.play.core.appupdate.internal;

public interface zzaf {
    Object zza();
}
