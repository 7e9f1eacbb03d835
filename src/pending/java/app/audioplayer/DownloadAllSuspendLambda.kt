package app.audioplayer

import app.analytics.AnalyticsEvent
import app.analytics.TranslatorList
import com.calvano.digital.library.mobile.android.BaseApplication
import com.calvano.digital.library.mobile.android.player.ui.AudioPlayerFragment
import kotlin.collections.b0_2

class DownloadAllSuspendLambda(
    private val presenter: AudioPlayerControllerPresenter

) {

    suspend fun invoke() {
        val view = presenter.playerView


        if (view != null) {
            BaseApplication.get().trackingHelper1.trackEvent(AnalyticsEvent.IPLAYER_DOWNLOAD_ALL.eventName, TranslatorList(b0_2.a_3))
            (view as AudioPlayerFragment).awaitPlayerReady()
        }
        presenter.updateInformationState()
    }
}
