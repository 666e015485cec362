// Stand-in for the data transport runtime's factory of backend creation contexts.
package com.google.android.datatransport.runtime.backends;

public class CreationContextFactory {
}
