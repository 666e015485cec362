// Stand-in for the Play store's in-app update manager: no store runs here. It offers no update
// until a test sets one, records the flows started and completeUpdate(), and tells its listeners
// the install states a test reports.
package com.google.android.play.core.appupdate;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.zzw;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Unlike the Play store's manager, which queries the store, launches the update screens and
 * installs on completeUpdate(), this stub answers from its public fields, launches nothing and
 * only counts completeUpdate() calls.
 */
public class AppUpdateManager {
    public int availability = UpdateAvailability.UPDATE_NOT_AVAILABLE;
    public Integer stalenessDays;
    public final Set<Integer> allowedTypes = new HashSet<>();
    public int flowResult = Activity.RESULT_CANCELED;
    public int infoRequests;
    public final List<AppUpdateOptions> startedFlows = new ArrayList<>();
    public final List<InstallStateUpdatedListener> listeners = new ArrayList<>();
    public int completedUpdates;

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        infoRequests++;
        zzw<AppUpdateInfo> task = new zzw<>();
        task.setResult(new AppUpdateInfo(availability, stalenessDays, new HashSet<>(allowedTypes)));
        return task;
    }

    public Task<Integer> startUpdateFlow(AppUpdateInfo info, Activity activity, AppUpdateOptions options) {
        startedFlows.add(options);
        zzw<Integer> task = new zzw<>();
        task.setResult(flowResult);
        return task;
    }

    public void registerListener(InstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(InstallStateUpdatedListener listener) {
        listeners.remove(listener);
    }

    public void completeUpdate() {
        completedUpdates++;
    }

    public void reportInstallStatus(int status) {
        for (InstallStateUpdatedListener listener : new ArrayList<>(listeners)) {
            listener.onStateUpdate(new InstallState(status));
        }
    }
}
