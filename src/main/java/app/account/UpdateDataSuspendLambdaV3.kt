@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.account

import app.settings3.AppConfig
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Suspendable lambda that updates the app config data store with a suspending transform. Used with
 * the UpdateDataSuspendLambdaV2 to transform the settings.
 */
internal class UpdateDataSuspendLambdaV3(
    private val store: AppStateStore,
    private val transform: (Any?, Continuation<Any?>) -> Any?,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), (Any?, Continuation<Any?>) -> Any? {
  private var label = 0

  /**
   * Creates a new continuation for this suspend lambda. Returns a new instance of this lambda with
   * the transformation function and the provided completion.
   *
   * @param value The value to use as context for the lambda
   * @param completion The continuation to use when the suspended operation completes
   * @return A new continuation instance
   */
  override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
    // value is not kept; only store and transform carry over to the new instance, and each new
    // instance starts with its own label and result.
    @Suppress("UNCHECKED_CAST")
    return UpdateDataSuspendLambdaV3(store, transform, completion as Continuation<Any?>)
  }

  /**
   * Invokes the lambda asynchronously.
   *
   * @param p1 The value context for the lambda
   * @param p2 The continuation for this suspended operation
   * @return The result of the transformation
   */
  override fun invoke(p1: Any?, p2: Continuation<Any?>): Any? {
    // Each call runs on a fresh instance from create, so repeated invocations never share state.
    // The return value is either the stored AppConfig or a suspension marker from updateData.
    @Suppress("UNCHECKED_CAST")
    return (create(p1, p2) as UpdateDataSuspendLambdaV3).invokeSuspend(Result.success(Unit))
  }

  /**
   * Invokes the lambda within the suspended function. Updates the data store with the transformed
   * data.
   *
   * @param result Not used in this implementation
   * @return The result of the underlying data update operation
   */
  override fun invokeSuspend(result: Result<Any?>): Any? {
    if (label != 0) return result.getOrThrow()
    label = 1
    // Update the data store by delegating to the UpdateDataSuspendLambdaV2 class
    // which handles the actual transformation
    return (suspend { store.dataStore.updateData(UpdateDataSuspendLambdaV2(transform, null) as suspend (AppConfig) -> AppConfig) }).startCoroutineUninterceptedOrReturn(this)
  }
}
