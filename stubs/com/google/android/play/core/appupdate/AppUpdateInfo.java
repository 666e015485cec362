// Stand-in for the Play store's answer to an update check, as the stand-in manager gives it.
package com.google.android.play.core.appupdate;

import java.util.Set;

public final class AppUpdateInfo {
    private final int availability;
    private final Integer stalenessDays;
    private final Set<Integer> allowedTypes;

    AppUpdateInfo(int availability, Integer stalenessDays, Set<Integer> allowedTypes) {
        this.availability = availability;
        this.stalenessDays = stalenessDays;
        this.allowedTypes = allowedTypes;
    }

    public int updateAvailability() {
        return availability;
    }

    public Integer clientVersionStalenessDays() {
        return stalenessDays;
    }

    public boolean isUpdateTypeAllowed(AppUpdateOptions options) {
        return allowedTypes.contains(options.appUpdateType());
    }
}
