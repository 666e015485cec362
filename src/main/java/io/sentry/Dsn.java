package io.sentry;

import android.content.Context;

/** The one instance shared by every Stack of classId 19. */
public final class Dsn {
    /**
     * Static, so the instance outlives any one Stack and is shared by all of them.
     */
    public static Dsn zza;

    public final Context context;

    public Dsn(Context context) {
        this.context = context;
    }
}
