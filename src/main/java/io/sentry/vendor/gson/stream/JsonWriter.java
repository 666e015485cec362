/*
 * Tracks JSON nesting while text goes to out. Every value first writes any pending object name and
 * then the separator its enclosing scope needs. Closing a scope pops its state. A name waits in
 * deferredName until its value arrives, so a name with no value is caught when the scope closes.
 */
package io.sentry.vendor.gson.stream;

import java.io.IOException;
import java.io.Writer;
import java.util.Arrays;

/**
 * The state of a JSON text being written. The stack holds one state per open scope: 1 an empty
 * array, 2 a non-empty array, 3 an empty object, 4 an object whose name waits for its value,
 * 5 a non-empty object, 6 an empty document and 7 a document that holds its one value.
 */
public final class JsonWriter {
    public final Writer out;
    /**
     * Starts with room for 32 nested scopes; beginArray doubles it when full, so depth has no
     * fixed limit.
     */
    public int[] stack = new int[32];
    public int stackSize = 0;
    public String deferredName;

    public JsonWriter(Writer out) {
        this.out = out;
        stack[stackSize++] = 6;
    }

    public void writeDeferredName() throws IOException {
        if (deferredName == null) {
            return;
        }
        // A name needs a leading comma in a non-empty object and none in an empty one. Anywhere
        // else a name is not allowed.
        int context = stack[stackSize - 1];
        if (context == 5) {
            out.write(',');
        } else if (context != 3) {
            throw new IllegalStateException("Nesting problem.");
        }
        // State 4 makes beforeValue write the colon. Example: in an empty object, name a and then
        // a value give "a": followed by the value, and state 5 then makes the next name start with
        // a comma.
        stack[stackSize - 1] = 4;
        string(deferredName);
        deferredName = null;
    }

    public void beforeValue() throws IOException {
        // The first array element goes in without a comma and moves state 1 to 2; each later
        // element gets a comma.
        switch (stack[stackSize - 1]) {
            case 7:
                throw new IllegalStateException("JSON must have only one top-level value.");
            case 6:
                stack[stackSize - 1] = 7;
                return;
            case 1:
                stack[stackSize - 1] = 2;
                return;
            case 2:
                out.write(',');
                return;
            case 4:
                out.write(':');
                stack[stackSize - 1] = 5;
                return;
            default:
                throw new IllegalStateException("Nesting problem.");
        }
    }

    public void beginArray() throws IOException {
        writeDeferredName();
        beforeValue();
        if (stackSize == stack.length) {
            stack = Arrays.copyOf(stack, stackSize * 2);
        }
        stack[stackSize++] = 1;
        out.write('[');
    }

    public void close(int empty, int nonempty, char bracket) throws IOException {
        int context = stack[stackSize - 1];
        // Callers pass both states of one scope kind, such as 1 and 2 with ']' for an array. The
        // enclosing scope's state was already updated when this scope opened.
        if (context != nonempty && context != empty) {
            throw new IllegalStateException("Nesting problem.");
        }
        if (deferredName != null) {
            throw new IllegalStateException("Dangling name: " + deferredName);
        }
        stackSize--;
        out.write(bracket);
    }

    public void nullValue() throws IOException {
        writeDeferredName();
        beforeValue();
        out.write("null");
    }

    public void string(String value) throws IOException {
        out.write('"');
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '"' || c == '\\') {
                out.write('\\');
                out.write(c);
            } else if (c == '\n') {
                out.write("\\n");
            } else if (c < 0x20 || c == '\u2028' || c == '\u2029') {
                out.write(String.format("\\u%04x", (int) c));
            } else {
                out.write(c);
            }
        }
        out.write('"');
    }
}
