/*
 * Walks a value recursively and writes it through the Stack writer: scalars directly, maps as
 * objects, collections and arrays as arrays, and any other object field by field through
 * reflection. Each nested value calls serialize again, so the set in clazz grows by one entry per
 * level and shrinks as each level finishes.
 */
package io.sentry;

import com.android.billingclient.api.zzcf;

import io.sentry.vendor.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

/**
 * Writes any value as JSON. clazz.zza holds the objects being written, clazz.zzb the depth limit;
 * an object met again inside itself, or one past the limit, is written as its toString().
 */
public final class OptionsContainer {
    public zzcf clazz;

    public void serialize(Stack writer, ILogger logger, Object value) throws IOException {
        if (value == null || value instanceof String) {
            writer.value((String) value);
        } else if (value instanceof Boolean) {
            writer.value((Boolean) value);
        } else if (value instanceof Number) {
            writer.value((Number) value);
        } else if (clazz.zza.contains(value) || clazz.zza.size() >= clazz.zzb) {
            logger.log(SentryLevel.INFO, "%s is cyclic or too deep, written as its toString().", value.getClass().getName());
            writer.value(value.toString());
        } else {
            clazz.zza.add(value);
            try {
                if (value instanceof Map) {
                    writer.beginObject();
                    for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                        writer.name(String.valueOf(entry.getKey()));
                        serialize(writer, logger, entry.getValue());
                    }
                    writer.endObject();
                } else if (value instanceof Collection || value.getClass().isArray()) {
                    // A collection is copied to an array once. An array, primitive ones included,
                    // is read element by element through reflection, which boxes each element.
                    Object[] elements = value instanceof Collection ? ((Collection<?>) value).toArray() : null;
                    int length = elements != null ? elements.length : Array.getLength(value);
                    JsonWriter jsonWriter = (JsonWriter) writer.items;
                    jsonWriter.beginArray();
                    for (int i = 0; i < length; i++) {
                        serialize(writer, logger, elements != null ? elements[i] : Array.get(value, i));
                    }
                    // 1 and 2 are JsonWriter's empty and non-empty array states, so this accepts
                    // an array with or without elements and writes the closing bracket.
                    jsonWriter.close(1, 2, ']');
                } else {
                    writer.beginObject();
                    for (Field field : value.getClass().getDeclaredFields()) {
                        // Static and synthetic fields are skipped, so only per-instance state is
                        // written.
                        if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                            field.setAccessible(true);
                            writer.name(field.getName());
                            serialize(writer, logger, field.get(value));
                        }
                    }
                    writer.endObject();
                }
            } catch (IllegalAccessException e) {
                // A field that cannot be read even after setAccessible is reported as an
                // IOException, the same as a failed write.
                throw new IOException(e);
            } finally {
                // Runs even when a child throws, so a failed write leaves no entry behind that
                // would make later values look cyclic.
                clazz.zza.remove(value);
            }
        }
    }
}
