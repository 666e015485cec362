// Stand-in for the Play store's factory: hands out the one stand-in manager of the process, which a
// test may replace with a fresh one.
package com.google.android.play.core.appupdate;

import android.content.Context;

public final class AppUpdateManagerFactory {
    public static AppUpdateManager manager = new AppUpdateManager();

    /**
     * The context is ignored here.
     */
    public static AppUpdateManager create(Context context) {
        return manager;
    }
}
