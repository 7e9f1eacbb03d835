/*
 * Holds suspended state for PdfDownloadTask.processFile and extends the standard library's
 * internal ContinuationImpl, which the suppression allows.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.download

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class FileProcessContinuation(
    private val owner: PdfDownloadTask,
    completion: Continuation<Any?>,
) : ContinuationImpl(completion) {
    var file: java.io.File? = null
    var result: Any? = null
    var label: Int = 0

    /**
     * On resume, keeps the raw result, sets the sign bit of label and calls processFile again with
     * two nulls and this object.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        label = label or Integer.MIN_VALUE
        return owner.processFile(null, null, this)
    }
}
