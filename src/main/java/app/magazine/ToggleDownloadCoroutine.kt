/*
 * Handles one press of the download button according to the printMedia's current status, after
 * logging it. Untouched, paused, canceled or failed media get their download relaunched, possibly
 * after a cellular confirmation. Queued, preparing or downloading media get their download
 * cancelled through cancelDownload, and every other status returns without action.
 */
package app.magazine

import android.net.NetworkCapabilities
import app.analytics.NetworkUtils
import app.context.AppContext
import app.context.AppComponent
import app.log.AppLog
import app.startup2.ConnectivityChecker
import com.calvano.digital.library.mobile.android.gui.reader.preload.magazine.EMagazineCoverFragment
import com.calvano.digital.library.mobile.android.services.downloader.DownloadService
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia
import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus
import dagger.hilt.android.EntryPointAccessors

class ToggleDownloadCoroutine(private val presenter:EMagazineCoverController) {
    suspend operator fun invoke() {
        AppLog.logInfo("onResumeOrPauseDownloadButtonClicked. DownloadStatus=" + presenter.printMedia.downloadStatus)

        with(presenter.printMedia) {
            when (downloadStatus) {
                DownloadStatus.UNTOUCHED, DownloadStatus.PAUSED, DownloadStatus.CANCELED,
                DownloadStatus.FAILED -> {

                        // This follows the same network rule as DownloadCoroutine: Wi-Fi
                        // relaunches at once, no cellular transport leaves the status unchanged,
                        // and cellular asks first when the warning is on.
                        if (ConnectivityChecker.isWifi()) {
                            EMagazineCoverController.relaunchDownload(presenter, this)
                            return
                        }
                        val askUser = if (!NetworkUtils.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                                return // if there is no connection access, nothing to do...
                            } else
                                EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java).getImageLoader().shouldShowCellularWarning()

                        // Code 0 makes CoverCallback relaunch the download once the dialog is
                        // confirmed, and with a null listener nothing happens.
                        if (askUser) {
                            presenter.getListener()?.run {
                                (this as EMagazineCoverFragment).showDownloadConfirmation(presenter.printMedia.estimatedFileSize, CoverCallback(presenter, 0))
                            }
                        } else {
                            EMagazineCoverController.relaunchDownload(presenter, presenter.printMedia)
                        }
                    }

                DownloadStatus.QUEUED, DownloadStatus.PREPARING, DownloadStatus.DOWNLOADING -> {
                    // Here this is the printMedia read when with began. The cancel fires only when
                    // it is a PrintMedia equal to the current presenter.printMedia, and it targets
                    // that id.
                    if (this is PrintMedia && this == presenter.printMedia) {
                        // pressing the button while the download is in progress cancels it
                        com.google.firebase.heartbeatinfo.e_2.cancelDownload(
                                AppContext.requireContext(),
                                presenter.printMedia.id
                        )
                    }
                }

                else -> return
            }
        }
    }
}
