// Stand-in for the data transport runtime's registry of backends; no backend runs here.
package com.google.android.datatransport.runtime.backends;

import android.content.Context;

public class MetadataBackendRegistry {
    public final Context context;
    public final CreationContextFactory creationContextFactory;

    public MetadataBackendRegistry(Context context, CreationContextFactory creationContextFactory) {
        this.context = context;
        this.creationContextFactory = creationContextFactory;
    }
}
