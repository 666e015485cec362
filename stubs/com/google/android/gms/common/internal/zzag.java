// Stand-in for the Play services precondition checks.
package com.google.android.gms.common.internal;

public final class zzag {
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}
