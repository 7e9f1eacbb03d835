/*
 * Starts the e-book download for the controller's print media according to the network. On Wi-Fi
 * it starts at once. On cellular, a true result from the settings call shows a progress dialog,
 * and otherwise the download starts directly; with neither transport nothing happens.
 */
package sysavik

import android.net.NetworkCapabilities
import com.calvano.digital.library.mobile.android.gui.reader.preload.ebook.SysaVikFragment
import app.startup2.ConnectivityChecker
import app.context.AppComponent
import app.context.AppContext
import app.entrypoint.ServiceEntryPoint
import app.analytics.NetworkUtils

internal class SysaVikDownloadCoroutine(private val presenter: SysaVikController) {

  suspend fun run() {
    val printMedia = presenter.printMedia
    if (ConnectivityChecker.isWifi()) {
      SysaVikController.startEBookDownload(presenter, printMedia)
    } else if (NetworkUtils.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {// If mobile
      val settingsRepo = dagger.hilt.android.EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java).settingsRepository()
      val downloadAllowed = settingsRepo.shouldShowCellularWarning()
      if (downloadAllowed) {
        presenter.view?.let { view ->
          (view as SysaVikFragment).showProgressDialog(presenter.printMedia.estimatedFileSize, SysaVikActionRunnable(presenter, 1))
        }
      } else {
        SysaVikController.startEBookDownload(presenter, presenter.printMedia)
      }
    }
  }
}
