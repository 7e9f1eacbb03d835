package app.callback

import android.content.Context

/**
 * Hands the loaders of a screen the context their entity loads are tied to.
 */
class ContextHolder(val context: Context)
