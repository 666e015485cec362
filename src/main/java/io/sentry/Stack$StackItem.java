package io.sentry;

/** An entry of a Stack of classId 0. */
public final class Stack$StackItem {
}
