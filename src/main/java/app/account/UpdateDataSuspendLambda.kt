@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.account

import app.settings3.AppConfig
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import app.settings3.AppPreferencesBuilder
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Coroutine lambda that applies a transform to the current datastore state and returns the new state.
 * Used with updateData to atomically transform the datastore.
 *
 * @param store The AppStateStore to update
 * @param transform Function to transform AppPreferencesBuilder (data mapper)
 */
internal class UpdateDataSuspendLambda(
    private val store: AppStateStore,
    private val transform: (AppPreferencesBuilder) -> AppPreferencesBuilder,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), (Any?, Continuation<Any?>) -> Any? {
  private var started = false

  /**
   * Create a new continuation of this lambda.
   */
  override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
    // The incoming value is dropped, and the new instance keeps only store and transform.
    @Suppress("UNCHECKED_CAST")
    return UpdateDataSuspendLambda(store, transform, completion as Continuation<Any?>)
  }

  /**
   * Invoke the suspend lambda.
   */
  override fun invoke(p1: Any?, p2: Continuation<Any?>): Any? {
    @Suppress("UNCHECKED_CAST")
    return (create(p1, p2) as UpdateDataSuspendLambda).invokeSuspend(Result.success(Unit))
  }

  /**
   * Apply the transform to datastore and return the transformed data.
   */
  override fun invokeSuspend(result: Result<Any?>): Any? {
    // The transform is wrapped in UpdateDataLambda, so only the common info section changes.
    // updateData may return COROUTINE_SUSPENDED, in which case this lambda is resumed later with
    // the stored value.
    if (started) return result.getOrThrow()
    started = true
    return (suspend { store.dataStore.updateData(UpdateDataLambda(transform, null) as suspend (AppConfig) -> AppConfig) }).startCoroutineUninterceptedOrReturn(this)
  }
}
