/*
 * Runs a StartupLambda once and suspends the caller until it returns.
 */
package app.home

import android.content.Context
import app.config3.AppState
import app.config3.StartupLambda
import app.startup2.SystemRepository
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.withContext

class InitAppContext(
  private val owner: StartupViewModel,
  private val context: Context
) {
  suspend fun execute() {
    val systemRepository = owner.systemRepository as SystemRepository
    val environmentProvider = AppState.environment
    // EmptyCoroutineContext adds nothing, so the block keeps the caller's dispatcher and job, and
    // the lambda receives the new scope.
    withContext(EmptyCoroutineContext) { StartupLambda()(this) }
  }
}
