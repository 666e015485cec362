// Stand-in for the Play services messaging continuation that passes on the finished task's result.
package com.google.android.gms.cloudmessaging;

import com.google.android.gms.tasks.Continuation;

public final class zzx {
    public static final Continuation<Object, Object> zza = task -> task.getResult();
}
