package io.sentry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Holds the completion sources still waiting for their task. */
public final class TracesSampler {
    /**
     * ConcurrentHashMap: a null key or value throws NullPointerException.
     */
    public final Map<Object, Object> random = new ConcurrentHashMap<>();
}
