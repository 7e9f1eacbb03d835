package kotlinx.coroutines

import android.os.Bundle

/**
 * Writes a bundle's entries for the log, one "key = value" line each; "null" for no bundle.
 */
object BundleFormatter {
    @JvmStatic
    fun format(bundle: Bundle?): String {
        if (bundle == null) return "null"
        return bundle.keySet().joinToString("\n") { key ->
            @Suppress("DEPRECATION")
            "$key = ${bundle.get(key)}"
        }
    }
}
