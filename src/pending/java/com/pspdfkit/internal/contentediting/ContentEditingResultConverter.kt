package com.pspdfkit.internal.contentediting

import com.pspdfkit.exceptions.PSPDFKitException
import com.pspdfkit.internal.jni.NativeContentEditingResult
import com.pspdfkit.utils.PdfLog
import kotlinx.serialization.DeserializationStrategy

/**
 * The default callback is a no-op. checkJSONResult and convertJSONResult are open for subclasses
 * to replace.
 */
internal open class ContentEditingResultConverter<ResultType>(
    private val resultDeserializer: DeserializationStrategy<ResultType>,
    private val onResultConverted: (result: ResultType, nativeResult: NativeContentEditingResult) -> Unit = { _, _ -> },
) {
    /**
     * Check for an error in the native result. If an error exists, log the error message and throw a PSPDFKitException.
     * @param result The NativeContentEditingResult to check for errors.
     */
    fun checkError(result: NativeContentEditingResult) {
        // Check if there was an error
        result.error?.let {
            // The error is logged before throwing, so it is recorded even if the caller catches
            // the exception.
            PdfLog.e("PSPDFKit.ContentEditing", it.toString())
            throw PSPDFKitException(it.toString())
        }
    }

    /**
     * Check for a valid JSON result in the native result. If the JSON result is empty or null, throws a PSPDFKitException.
     * @param result The NativeContentEditingResult containing the JSON result.
     * @return The JSON result as a non-null string.
     */
    open fun checkJSONResult(result: NativeContentEditingResult): String =
        // Check for an empty String and interpret it as a null value.
        result.jsonData?.takeIf { it.isNotEmpty() }
            ?: throw PSPDFKitException("ContentEditing - JSON response == ${result.jsonData}")

    /**
     * Convert the JSON result in the native result to the desired ResultType and invoke the onResultConverted callback.
     * @param nativeResult The NativeContentEditingResult.
     * @return The converted result.
     */
    open fun convertJSONResult(nativeResult: NativeContentEditingResult): ResultType {
        // The error check comes before the JSON check. A failed command with empty JSON therefore
        // reports its native error rather than the empty-response message.
        checkError(nativeResult)
        // Convert the JSON result to the desired ResultType
        val instance = ContentEditingJson.json.decodeFromString(resultDeserializer, checkJSONResult(nativeResult))
        // Perform the optional action on the converted result.
        onResultConverted(instance, nativeResult)
        // The callback has already run on this same instance. An exception it throws reaches the
        // caller instead of the result.
        return instance
    }
}
