/*
 * Starts the printMedia download or asks first, depending on the network. On Wi-Fi it relaunches
 * at once, and with no cellular transport it does nothing. On cellular it relaunches directly
 * unless the image loader's shouldShowCellularWarning asks for a confirmation dialog showing the
 * estimated file size.
 */
package app.magazine

import android.net.NetworkCapabilities
import app.analytics.NetworkUtils
import app.context.AppContext
import app.context.AppComponent
import app.startup2.ConnectivityChecker
import com.calvano.digital.library.mobile.android.gui.reader.preload.magazine.EMagazineCoverFragment
import dagger.hilt.android.EntryPointAccessors

class DownloadCoroutine(private val presenter:EMagazineCoverController) {
    suspend operator fun invoke() {
        if (ConnectivityChecker.isWifi()) {
            EMagazineCoverController.relaunchDownload(presenter, presenter.printMedia)
            return
        }
        val askUser = if (!NetworkUtils.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                return // if there is no connection access, nothing to do...
            } else
                EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java).getImageLoader().shouldShowCellularWarning()

        if (askUser) {
            // The listener is cast to EMagazineCoverFragment, and a null listener skips the
            // dialog, so no download starts.
            presenter.getListener()?.run {
                (this as EMagazineCoverFragment).showDownloadConfirmation(presenter.printMedia.estimatedFileSize, CoverCallback(presenter, 1))
            }
        } else {
            EMagazineCoverController.relaunchDownload(presenter, presenter.printMedia)
        }

    }
}
