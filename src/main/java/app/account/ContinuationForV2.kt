@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.account

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation implementation for getCount (suspend operation v2).
 *
 * Tracks the continuation state including:
 * - label: Coroutine state machine label
 * - result: Result from repository operation
 * - repository: Reference to AppStateStore for suspend calls
 */
internal class ContinuationForV2(
    private val repository: AppStateStore,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
  @JvmField var label: Int = 0
  @JvmField var result: Any? = null

  override fun invokeSuspend(result: Result<Any?>): Any? {
    this.result = result
    this.label = this.label or Integer.MIN_VALUE
    // getCount is called through AppStateStore with the store passed explicitly, and this
    // continuation carries label and result.
    return (suspend { repository.getCount() }).startCoroutineUninterceptedOrReturn(this)
  }
}
