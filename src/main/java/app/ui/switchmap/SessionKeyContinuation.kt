package app.ui.switchmap

class SessionKeyContinuation(
    private val owner: PdfReflowAnalytics
) {
    var key: String? = null
    var result: Any? = null
    var label: Int = 0

    /**
     * Stores the resume value and calls checkCategory with the saved key.
     */
    suspend fun invokeSuspend(result: Any?): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return owner.checkCategory(key)
    }
}
