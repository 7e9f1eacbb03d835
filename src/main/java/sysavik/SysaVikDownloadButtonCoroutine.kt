/*
 * Handles a click on the resume/pause download button according to the print media's current
 * download status. Untouched, paused, canceled and failed media start a download on Wi-Fi. On
 * cellular they either wait behind a confirmation dialog or start at once, depending on the
 * settings call, and with neither transport nothing happens. Queued, preparing and downloading
 * media have their download cancelled by media id, and any other status is ignored.
 */
package sysavik

import android.net.NetworkCapabilities
import com.calvano.digital.library.mobile.android.gui.reader.preload.ebook.SysaVikFragment
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia
import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus
import com.google.firebase.heartbeatinfo.e_2
import app.startup2.ConnectivityChecker
import app.context.AppComponent
import app.context.AppContext
import app.entrypoint.ServiceEntryPoint
import app.log.AppLog
import app.analytics.NetworkUtils

internal class SysaVikDownloadButtonCoroutine(private val presenter: SysaVikController) {

  suspend fun run() {
    AppLog.logInfo("onResumeOrPauseDownloadButtonClicked. DownloadStatus=${presenter.printMedia.downloadStatus}")
    val printMedia = presenter.printMedia
    when (printMedia.downloadStatus) {
      DownloadStatus.UNTOUCHED, DownloadStatus.PAUSED, DownloadStatus.CANCELED, DownloadStatus.FAILED -> {
        // Wi-Fi is checked first, so the cellular branch only applies when Wi-Fi isn't the
        // connection.
        if (ConnectivityChecker.isWifi()) {
          SysaVikController.startEBookDownload(presenter, printMedia)
        } else if (NetworkUtils.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {// If mobile
          val settingsRepo = dagger.hilt.android.EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java).settingsRepository()
          // A true result shows the progress dialog instead of downloading; its action code 0
          // starts the download only once the dialog triggers it.
          val downloadAllowed = settingsRepo.shouldShowCellularWarning()
          if (downloadAllowed) {
            presenter.view?.let { view ->
              (view as SysaVikFragment).showProgressDialog(presenter.printMedia.estimatedFileSize, SysaVikActionRunnable(presenter, 0))
            }
          } else {
            SysaVikController.startEBookDownload(presenter, presenter.printMedia)
          }
        }
      }
      DownloadStatus.QUEUED, DownloadStatus.PREPARING, DownloadStatus.DOWNLOADING -> {
        if (printMedia is PrintMedia && printMedia == presenter.printMedia) {
          e_2.cancelDownload(AppContext.requireContext(), printMedia.id)
        }
      }
      else -> {}// Do nothing
    }
  }
}
