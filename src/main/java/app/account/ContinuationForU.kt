@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.account

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import app.proto.SsoLoginState
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation implementation for updateLoginInfo (suspend operation U).
 *
 * Tracks the continuation state including:
 * - updateFn: Lambda to transform SsoLoginStateBuilder
 * - label: Coroutine state machine label
 * - result: Result from repository operation
 * - repository: Reference to LoginRepository for suspend calls
 */
internal class ContinuationForU(
    private val repository: LoginRepository,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
  @JvmField var updateFn: ((Any?) -> Any?)? = null
  @JvmField var label: Int = 0
  @JvmField var result: Any? = null

  override fun invokeSuspend(result: Result<Any?>): Any? {
    this.result = result
    // The sign bit tells updateLoginInfo it is resuming from the saved label, not starting anew.
    this.label = this.label or Integer.MIN_VALUE
    // A null function is passed, and updateFn, label and result travel in this continuation.
    return (suspend { repository.updateLoginInfo { updateFn!!(this) as SsoLoginState } }).startCoroutineUninterceptedOrReturn(this)
  }
}
