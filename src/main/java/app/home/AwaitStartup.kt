/*
 * Suspends while the startup coordinator loads and saves login details.
 */
package app.home

import app.startup2.StartupCoordinator

class AwaitStartup(
  private val owner: StartupViewModel
) {
  suspend fun execute() {
    (owner.startupRepository as StartupCoordinator).loadAndSaveLoginDetails()
  }
}
