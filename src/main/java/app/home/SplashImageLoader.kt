/*
 * Loads the splash image and posts it to stateLiveData. A null image posts nothing, and an
 * IOException is reported instead of thrown.
 */
package app.home

import app.log.AppLog
import app.startup2.SplashRepository2
import java.io.IOException

class SplashImageLoader(
  private val owner: SplashViewModel
) {
  suspend fun execute() {
    try {
      val image = (owner.splashRepository as SplashRepository2).loadSplashImage()
      if (image != null) {
        owner.stateLiveData.postValue(image)
      }
    } catch (e: IOException) {
      AppLog.reportExceptionWithMessage("Error loading splash image", e)
    }
  }
}
