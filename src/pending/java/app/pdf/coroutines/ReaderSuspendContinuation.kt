/*
 * Continuation whose invokeSuspend stores the result it was resumed with, sets the sign bit of
 * state, and passes itself to the activity's prepareReader, returning that call's value unchanged.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.pdf.coroutines

import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation that resumes PDFReaderActivity.prepareReader.
internal class ReaderSuspendContinuation(
    private val activity: PDFReaderActivity,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var result: Any? = null
    var state: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        state = state or Int.MIN_VALUE
        return activity.prepareReader(this)
    }
}
