// Stand-in for the billing library's internal empty immutable list.
package com.google.android.gms.internal.play_billing;

import java.util.Collections;
import java.util.List;

public final class zzal {
    public static final List<Object> zza = Collections.emptyList();
}
