/*
 * Callback that resumes a suspended coroutine once: result code 0 resumes with -1, and any other
 * code with -2.
 */
package app.geofence

import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class ResumeOnceCallback(
    private val resumed: AtomicBoolean,
    private val continuation: CancellableContinuation<Int>,
    private val resultCode: Int
) : () -> Unit {
    override fun invoke() {
        when (resultCode) {
            0 -> {
                // getAndSet lets only the first caller holding this flag resume. A second resume
                // would throw.
                if (!resumed.getAndSet(true)) {
                    continuation.resume(-1)
                }
            }
            else -> {
                if (!resumed.getAndSet(true)) {
                    continuation.resume(-2)
                }
            }
        }
    }
}
