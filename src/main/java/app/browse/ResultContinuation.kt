/*
 * Callback whose mode decides how the wrapped continuation resumes: 0 with the argument as a
 * GuiDataPage, 1 with it thrown as an Exception, and anything else with Unit.
 */
package app.browse

import app.di.GuiDataPage
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ResultContinuation(
        val mode: Int,
        val r: CancellableContinuation<Any?>
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> r.resume(p1 as GuiDataPage)
            1 -> r.resumeWithException(p1 as Exception)
            else -> r.resume(Unit)
        }
    }
}
