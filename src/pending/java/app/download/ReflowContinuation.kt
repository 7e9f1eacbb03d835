/*
 * Resumption frame for convertPdfToReflow: on resume it stores the result, sets the sign bit of
 * state and calls convertPdfToReflow again with null arguments and this frame.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.download

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ReflowContinuation(
    val owner: PdfDownloadTask,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var result: Any? = null
    var state: Int = 0
    override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        this.result = `$result`
        this.state = this.state or Int.MIN_VALUE
        return owner.convertPdfToReflow(null,null, this)
    }
}
