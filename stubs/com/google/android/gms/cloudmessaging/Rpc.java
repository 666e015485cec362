// Stand-in for the Play services messaging client: no messaging service runs here, so a request is
// answered by a task holding the request itself.
package com.google.android.gms.cloudmessaging;

import android.os.Bundle;

import com.google.android.gms.tasks.zzw;

public class Rpc {
    public zzw<Bundle> zze(Bundle request) {
        zzw<Bundle> task = new zzw<>();
        task.setResult(request);
        return task;
    }
}
