/*
 * Holds the saved arguments and the resume value for reportLargeBook, and re-enters that method
 * from invokeSuspend with the stored first, second, source and fraction.
 */
package app.ui.switchmap

import app.epub.AppearanceSettings
import app.reader.PageLoadInfo

/**
 * Continuation state for [PdfReflowAnalytics.reportLargeBook].
 */
class ConfigFetchContinuation(
    private val owner: PdfReflowAnalytics
) {
    var first: Any? = null
    var second: Any? = null
    var third: Any? = null
    var source: AppearanceSettings? = null
    var fraction: Float = 0f
    var result: Any? = null
    var label: Int = 0

    suspend fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Sets the sign bit of label and keeps its lower bits; the call below throws if second or
        // source is null.
        label = label or Int.MIN_VALUE
        // The arguments are the saved fields.
        return owner.reportLargeBook(
            first as String?,
            second as PageLoadInfo,
            source!!,
            fraction
        )
    }
}
