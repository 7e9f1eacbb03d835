/*
 * Keeps state for a suspended saveSettings call on a SyncRepository and re-runs it with the stored
 * profile when resumed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.account

import app.proto.UserProfile
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ContinuationForS(
  private val repository: SyncRepository,
  completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
  /**
   * The profile handed to saveSettings must be set before resumption, as it is read with a
   * non-null assertion.
   */
  @JvmField var settings: UserProfile? = null
  @JvmField var label: Int = 0
  @JvmField var result: Any? = null

  override fun invokeSuspend(result: Result<Any?>): Any? {
    this.result = result
    this.label = this.label or Int.MIN_VALUE
    return (suspend { repository.saveSettings(settings!!) }).startCoroutineUninterceptedOrReturn(this)
  }
}
