/*
 * Parses a JavaScript result into the shared progress holder.
 */
package app.reader

import android.webkit.ValueCallback
import kotlin.jvm.internal.Ref

class ScrollPercentCallback(
    private val progressRef: Ref.DoubleRef
) : ValueCallback<String?> {
    override fun onReceiveValue(str: String?) {
        // Unparsable text, such as "null", stores 0.0, while a null argument throws.
        progressRef.element = str!!.toDoubleOrNull() ?: 0.0
    }
}
