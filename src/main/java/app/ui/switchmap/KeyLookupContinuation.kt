package app.ui.switchmap

class KeyLookupContinuation(
    private val owner: PdfReflowAnalytics
) {
    var analytics: PdfReflowAnalytics? = null
    var key: String? = null
    var result: Any? = null
    var label: Int = 0

    /**
     * Stores the resume value and calls reportIfMissing again with the saved key.
     */
    suspend fun invokeSuspend(result: Any?): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return owner.reportIfMissing(key!!)
    }
}
