package fi.selbenix.maggio.library.util

import android.content.Context
import android.content.ContextWrapper

/**
 * Resolves texts through the Context it wraps.
 */
class LocaleContext(base: Context) : ContextWrapper(base)
