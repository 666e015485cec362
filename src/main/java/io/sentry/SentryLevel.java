/*
 * Levels passed to ILogger; OptionsContainer reports its toString() fallbacks at INFO.
 */
package io.sentry;

public enum SentryLevel {
    INFO,
    ERROR
}
