@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.account

import app.settings3.AppConfigBuilder
import app.settings3.AppPreferencesBuilder
import app.settings3.AppConfig
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Lambda class for updating application data with common information.
 *
 * This suspending lambda transforms data by applying a function to the common info section and using
 * the result to update the AppConfig data store.
 *
 * @param transform Function to transform AppPreferencesBuilder data
 * @constructor Creates lambda for data transformation
 */
internal class UpdateDataLambda(
    private val transform: (AppPreferencesBuilder) -> AppPreferencesBuilder,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), (AppConfig, Continuation<Any?>) -> Any? {
  private var state: AppConfig? = null

  /**
   * Each call makes a fresh instance bound to the given AppConfig, so no state leaks between
   * updateData calls.
   */
  override fun create(state: Any?, completion: Continuation<*>): Continuation<Unit> {
    @Suppress("UNCHECKED_CAST")
    val continuation = UpdateDataLambda(transform, completion as Continuation<Any?>)
    continuation.state = state as AppConfig
    return continuation
  }

  override fun invoke(p1: AppConfig, p2: Continuation<Any?>): Any? {
    @Suppress("UNCHECKED_CAST")
    return (create(p1, p2) as UpdateDataLambda).invokeSuspend(Result.success(Unit))
  }

  override fun invokeSuspend(result: Result<Any?>): Any? {
    // state is set only by create, so calling invokeSuspend on an instance not made by create
    // throws.
    val previous = state!!
    val builder = previous.getCommonInfo().toBuilder() as AppPreferencesBuilder
    val settings = previous.toBuilder() as AppConfigBuilder
    // Only the common info section changes; every other AppConfig field is carried over from
    // previous.
    settings.setCommonInfo(transform(builder))
    // The built config becomes the new stored value.
    return settings.build()
  }
}
