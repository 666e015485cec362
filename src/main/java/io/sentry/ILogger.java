package io.sentry;

/** Receives what the SDK reports; its callers hand it in. */
public interface ILogger {
    /**
     * message is a format pattern, e.g. "%s is cyclic...", filled from args.
     */
    void log(SentryLevel level, String message, Object... args);

    void log(SentryLevel level, String message, Throwable throwable);

    void log(SentryLevel level, Throwable throwable, String message, Object... args);
}
