/*
 * Holds suspended state for PdfDownloadTask.loadPages. Its mutable fields stay on this object
 * between resumes, and the suppression allows it to extend the internal ContinuationImpl.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.download

import com.tom_roush.pdfbox.pdmodel.a_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class PdfLoadContinuation(
    private val owner: PdfDownloadTask,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var state: PdfDownloadTask? = null
    var document: Any? = null
    var output: Any? = null
    var pdfDocument: a_2? = null
    var pageId: String? = null
    var pageName: String? = null
    var result: Any? = null
    var label: Int = 0

    /**
     * On each resume, saves the raw result, sets the sign bit of label and calls loadPages again
     * with null and this continuation.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        label = label or Integer.MIN_VALUE
        return owner.loadPages(null, this)
    }
}
