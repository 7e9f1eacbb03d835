/*
 * Pairs a decoded command value with the native result it came from, where success means the
 * native error is null.
 */
package com.pspdfkit.internal.contentediting

import com.pspdfkit.internal.jni.NativeContentEditingResult

/**
 * Wrapper class for ContentEditingCommand result.
 */
internal class ContentEditingResult<T>(val convertedJSONResult: T, val nativeResult: NativeContentEditingResult) {
    fun isSuccess(): Boolean = nativeResult.error == null
    fun isError(): Boolean = !isSuccess()
}
