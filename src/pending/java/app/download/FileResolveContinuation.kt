/*
 * Holds suspended state for PdfDownloadTask.resolveFile and extends the internal ContinuationImpl,
 * which the suppression makes reachable.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.download

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class FileResolveContinuation(
    private val owner: PdfDownloadTask,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var file: java.io.File? = null
    var result: Any? = null
    var label: Int = 0

    /**
     * On resume, records the raw result, ORs Integer.MIN_VALUE into label and calls resolveFile
     * again with null and this object.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        label = label or Integer.MIN_VALUE
        return owner.resolveFile(null, this)
    }
}
