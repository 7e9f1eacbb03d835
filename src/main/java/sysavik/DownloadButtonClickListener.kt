package sysavik

import android.view.View
import app.analytics.AnalyticsEvent
import app.analytics.TranslatorList
import app.context.AppComponent
import app.download3.AutoDownloadsController
import app.download3.CancelReason
import com.calvano.digital.library.mobile.android.BaseApplication
import com.calvano.digital.library.mobile.android.gui.reader.preload.ebook.SysaVikFragment
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia
import kotlinx.coroutines.launch

/**
 * The e-book cover screen's download buttons: action 0 starts the download, any other action
 * pauses or resumes it. Either first cancels an automatic download of the loan, since the user has
 * taken over.
 */
class DownloadButtonClickListener(
    private val fragment: SysaVikFragment,
    private val printMedia: PrintMedia,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val key = if (action == 0) AnalyticsEvent.IREADER_DOWNLOAD else AnalyticsEvent.IREADER_PAUSE
        BaseApplication.getAnalytics().logEvent(key.eventName, TranslatorList(emptyList<Any>()))

        val component = dagger.hilt.android.EntryPointAccessors.fromApplication(fragment.requireContext(), AppComponent::class.java)
        (component.logger as AutoDownloadsController).cancelDownload(printMedia.loanId, CancelReason.USER_INTERACTION)

        val controller = fragment.controller
        controller.scope.launch {
            if (action == 0) {
                SysaVikDownloadCoroutine(controller).run()
            } else {
                SysaVikDownloadButtonCoroutine(controller).run()
            }
        }
    }
}
