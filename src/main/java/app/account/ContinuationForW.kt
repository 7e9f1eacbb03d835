@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.account

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation implementation for updateStringValue (suspend operation W).
 *
 * Tracks the continuation state including:
 * - syncRepository: The repository saved across the suspension
 * - key: The preference key to update
 * - updateFn: Lambda to transform AppPreferencesBuilder
 * - label: Coroutine state machine label
 * - result: Result from repository operation
 * - repository: Reference to SyncRepository for suspend calls
 */
internal class ContinuationForW(
    private val repository: SyncRepository,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
  @JvmField var syncRepository: SyncRepository? = null
  @JvmField var key: String? = null
  @JvmField var updateFn: ((Any?) -> Any?)? = null
  @JvmField var label: Int = 0
  @JvmField var result: Any? = null

  override fun invokeSuspend(result: Result<Any?>): Any? {
    this.result = result
    // The sign bit tells updateStringValue it is resuming from the saved label instead of starting
    // over.
    this.label = this.label or Integer.MIN_VALUE
    // key and updateFn are passed as null; their saved values travel in this continuation's fields
    // along with syncRepository.
    return (suspend { repository.updateWithLambda(key!!, updateFn as StringFieldUpdate) }).startCoroutineUninterceptedOrReturn(this)
  }
}
