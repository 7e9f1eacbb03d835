/*
 * Keeps state for a suspended updateCustomization call on a CustomizationRepository and re-runs
 * that call when resumed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.account

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.Customization
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ContinuationForO(
  private val repository: CustomizationRepository,
  completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
  /**
   * Must be set before resumption, since invokeSuspend asserts it is non-null.
   */
  @JvmField var customization: Customization? = null
  @JvmField var label: Int = 0
  @JvmField var result: Any? = null

  override fun invokeSuspend(result: Result<Any?>): Any? {
    this.result = result
    // Sets only the sign bit: 0 becomes Int.MIN_VALUE, and the lower bits stay as they were.
    this.label = this.label or Int.MIN_VALUE
    return (suspend { repository.updateCustomization(customization!!) }).startCoroutineUninterceptedOrReturn(this)
  }
}
