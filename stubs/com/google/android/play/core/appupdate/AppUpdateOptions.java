// Stand-in for the Play store's update options: only the update type.
package com.google.android.play.core.appupdate;

public final class AppUpdateOptions {
    private final int type;

    private AppUpdateOptions(int type) {
        this.type = type;
    }

    public static AppUpdateOptions defaultOptions(int type) {
        return new AppUpdateOptions(type);
    }

    public int appUpdateType() {
        return type;
    }
}
