/*
 * Logs the download-all analytics event and waits for the player fragment to become ready when a
 * player view exists; the presenter's information state is refreshed in every case, after any
 * wait.
 */
package app.audioplayer

import app.analytics.AnalyticsEvent
import app.analytics.TranslatorList
import com.calvano.digital.library.mobile.android.BaseApplication
import com.calvano.digital.library.mobile.android.player.ui.AudioPlayerFragment

class DownloadAllSuspendLambda(
    private val presenter: AudioPlayerControllerPresenter

) {

    suspend fun invoke() {
        val view = presenter.playerView


        if (view != null) {
            BaseApplication.getAnalytics().logEvent(AnalyticsEvent.IPLAYER_DOWNLOAD_ALL.eventName, TranslatorList(emptyList<Any>()))
            (view as AudioPlayerFragment).awaitPlayerReady()
        }
        presenter.updateInformationState()
    }
}
