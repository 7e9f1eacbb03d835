/*
 * Callback that casts its argument to Exception and resumes the wrapped coroutine continuation
 * with that failure.
 */
package app.browse

import app.di.GuiDataPage
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

class FailureContinuation(val r: CancellableContinuation<GuiDataPage>): Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val failure = p1 as Exception
        r.resumeWithException(failure)
    }
}
