package app.home

import android.content.Context
import app.config3.AppState
import app.config3.EnvironmentRefreshLambda
import app.startup2.SystemRepository
import kotlin.coroutines.EmptyCoroutineContext
import org.chromium.support_lib_boundary.util.d0

/**
 * The refresh lambda is built from the context passed in here, not from owner.
 */
class InitAppContext(
  private val owner: StartupViewModel,
  private val context: Context
) {
  suspend fun execute() {
    val systemRepository = owner.systemRepository as SystemRepository
    val environmentProvider = AppState.environment
    d0(EnvironmentRefreshLambda(context), EmptyCoroutineContext)
  }
}
