package app.ui.switchmap

import app.epub.PublicationContainer

class KeyedContinuation(
    private val owner: PdfReflowAnalytics
) {
    var analytics: PdfReflowAnalytics? = null
    var session: PublicationContainer? = null
    var key: String? = null
    var result: Any? = null
    var label: Int = 0

    /**
     * Stores the resume value and calls reportSmilFound again with the saved session.
     */
    suspend fun invokeSuspend(result: Any?): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return owner.reportSmilFound(
            session!!
        )
    }
}
