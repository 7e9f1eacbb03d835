/*
 * Converts a JavaScript alert result into the matching native enum through generic enum mapping.
 */
package com.pspdfkit.internal.document.javascript

import com.pspdfkit.internal.core.NativeConverters
import com.pspdfkit.internal.jni.NativeJSAlertResult

internal fun jsAlertResultToNative(result: JsAlertResult): NativeJSAlertResult {
    return NativeConverters.mapEnum(result, NativeJSAlertResult::class.java)
}
