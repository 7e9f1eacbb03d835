/*
 * Suspends while the splash repository refreshes its splash image.
 */
package app.home

import app.startup2.SplashRepository2

class AwaitReadyState(
  private val owner: SplashViewModel
) {
  suspend fun execute() {
    (owner.splashRepository as SplashRepository2).updateSplashImage()
  }
}
