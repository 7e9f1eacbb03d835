package com.pspdfkit.internal.document.javascript

import com.pspdfkit.internal.jni.NativeJSResult
import com.pspdfkit.utils.PdfLog

/**
 * Calls [block]. Checks if any error has occurred during execution. If it has, logs it as a
 * warning.
 */
internal inline fun executeJavaScript(block: () -> NativeJSResult): Boolean {
    val error = block().error
    if (error != null) {
        // A script error is reported by returning false instead of throwing; the warning log is
        // the only trace.
        PdfLog.w("PSPDFKit.JavaScript", "Error executing script: %s", error.message)
        return false
    }
    return true
}
