package app.ui.switchmap

class OffsetContinuation(
    private val owner: PdfReflowAnalytics
) {
    var analytics: PdfReflowAnalytics? = null
    var offset: Long = 0
    var result: Any? = null
    var label: Int = 0

    /**
     * Stores the resume value and calls logRemainingStorage again with the saved offset.
     */
    suspend fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // This sets the sign bit; the lower bits of label stay as they were.
        label = label or Int.MIN_VALUE
        return owner.logRemainingStorage(offset)
    }
}
