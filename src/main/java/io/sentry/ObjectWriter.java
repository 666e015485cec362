package io.sentry;

/** A writer of JSON values; OptionsContainer serializes through it. */
public interface ObjectWriter {
}
