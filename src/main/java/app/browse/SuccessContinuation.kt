/*
 * Callback that casts its argument to GuiDataPage and resumes the wrapped coroutine continuation
 * with it.
 */
package app.browse

import app.di.GuiDataPage
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class SuccessContinuation(
        val r: CancellableContinuation<GuiDataPage>
): Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val success = p1 as GuiDataPage
        r.resume(success)
    }
}
