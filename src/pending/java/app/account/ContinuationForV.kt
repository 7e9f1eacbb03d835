package app.account

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ContinuationForV(
  private val repository: SyncRepository,
  completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
  @JvmField var label: Int = 0
  @JvmField var result: Any? = null

  override fun invokeSuspend(result: Any?): Any? {
    this.result = result
    // The sign bit marks a resume, so getWishlistFlag continues from the saved label.
    this.label = this.label or Int.MIN_VALUE
    return repository.getWishlistFlag(this)
  }
}
