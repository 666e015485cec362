// Stand-in for the Play services messaging executor that runs work at once.
package com.google.android.gms.cloudmessaging;

import java.util.concurrent.Executor;

public final class zzy {
    public static final Executor zza = Runnable::run;
}
