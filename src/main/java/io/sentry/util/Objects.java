/*
 * Returns value unchanged when non-null; otherwise throws IllegalArgumentException carrying
 * message.
 */
package io.sentry.util;

public final class Objects {
    public static <T> T requireNonNull(T value, String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
        return value;
    }
}
