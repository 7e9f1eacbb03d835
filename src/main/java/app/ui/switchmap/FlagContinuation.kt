package app.ui.switchmap

class FlagContinuation(
    private val owner: PdfReflowAnalytics
) {
    var result: Any? = null
    var label: Int = 0

    /**
     * Stores the resume value and calls wasStorageLogged again; label keeps the
     * resume point.
     */
    suspend fun invokeSuspend(result: Any?): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return owner.wasStorageLogged()
    }
}
