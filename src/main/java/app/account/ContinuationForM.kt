@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.account

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation implementation for hasReachedStep (suspend operation M).
 *
 * Tracks the continuation state including:
 * - step: The login step to check
 * - label: Coroutine state machine label
 * - result: Result from repository operation
 * - repository: Reference to LoginRepository for suspend calls
 */
internal class ContinuationForM(
    private val repository: LoginRepository,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
  @JvmField var step: LoginState? = null
  @JvmField var label: Int = 0
  @JvmField var result: Any? = null

  override fun invokeSuspend(result: Result<Any?>): Any? {
    this.result = result
    // The sign bit tells hasReachedStep it is being resumed with this continuation rather than
    // called fresh.
    this.label = this.label or Integer.MIN_VALUE
    // A null step is passed; step, label and result travel in this continuation.
    return (suspend { repository.hasReachedStep(step!!) }).startCoroutineUninterceptedOrReturn(this)
  }
}
