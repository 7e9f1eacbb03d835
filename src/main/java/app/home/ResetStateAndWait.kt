/*
 * Posts NONE as the startup step, then suspends while the startup coordinator resets if it needs
 * to.
 */
package app.home

import app.once.OneShotValue
import app.startup.StartupStep
import app.startup2.StartupCoordinator

class ResetStateAndWait(
  private val owner: StartupViewModel
) {
  suspend fun execute() {
    owner.liveData.postValue(OneShotValue(StartupStep.NONE))
    (owner.startupRepository as StartupCoordinator).resetIfNeeded()
  }
}
