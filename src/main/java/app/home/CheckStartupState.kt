/*
 * Reads the app state from the startup coordinator, logs it, and hands it to liveData wrapped in a
 * OneShotValue.
 */
package app.home

import app.log.AppLog
import app.once.OneShotValue
import app.startup2.StartupCoordinator

class CheckStartupState(
  private val owner: StartupViewModel
) {
  suspend fun execute() {
    val startupState = (owner.startupRepository as StartupCoordinator).determineAppState()
    AppLog.logInfoWithTag(StartupViewModel.TAG, "checkStartupState: $startupState")
    owner.liveData.value = OneShotValue(startupState)
  }
}
