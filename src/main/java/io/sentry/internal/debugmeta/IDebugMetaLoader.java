/*
 * Contract for loading debug metadata into a Properties object.
 */
package io.sentry.internal.debugmeta;

import java.util.Properties;

public interface IDebugMetaLoader {
    Properties loadDebugMeta();
}
