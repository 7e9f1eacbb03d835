@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.account

import app.settings3.AppConfig
import app.settings3.AppConfigBuilder
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Suspendable lambda for updating AppConfig data.
 *
 * Used for data store transformations in the state management layer. Transforms the app
 * configuration data using a provided function.
 *
 * @param transform Function to transform the AppConfig data
 */
internal class UpdateDataSuspendLambdaV2(
  private val transform: (com.google.protobuf.GeneratedMessageLite.Builder<*, *>, Continuation<Any?>) -> Any?,
  completion: Continuation<Any?>?) : SuspendLambda(2, completion), (AppConfig, Continuation<Any?>) -> Any? {

  /**
   * Set only by create; using an instance not made by create throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var state: AppConfig

  override fun create(data: Any?, completion: Continuation<*>): Continuation<Unit> {
    val instance = UpdateDataSuspendLambdaV2(transform, completion as Continuation<Any?>)
    instance.state = data as AppConfig
    return instance
  }

  override fun invoke(p1: AppConfig, p2: Continuation<Any?>): Any? {
    return (create(p1, p2) as UpdateDataSuspendLambdaV2).invokeSuspend(Result.success(Unit))
  }

  override fun invokeSuspend(result: Result<Any?>): Any? {
    val builder = state.toBuilder() as com.google.protobuf.GeneratedMessageLite.Builder<*, *>
    // The transform gets this lambda as its continuation, and its result must be an
    // AppConfigBuilder or the cast below throws.
    val transformedBuilder = transform(builder, this)
    // The built AppConfig becomes the new stored value.
    return (transformedBuilder as AppConfigBuilder).build()
  }
}
