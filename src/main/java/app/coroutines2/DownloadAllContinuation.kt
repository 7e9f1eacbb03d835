/*
 * Handles the download-all action: it returns when the view has no listener and casts the listener
 * to AudioPlayerFragment, which throws for any other type. Only when awaitPlayerReady returns true
 * does it call g_2 twice with the view's context, log the IPLAYER_DOWNLOAD_ALL event with an empty
 * list, and refresh the presenter's UI.
 */
package app.coroutines2

import android.view.View
import app.analytics.AnalyticsEvent
import app.analytics.TranslatorList
import com.calvano.digital.library.mobile.android.BaseApplication
import com.calvano.digital.library.mobile.android.BorrowBoxApplication
import com.calvano.digital.library.mobile.android.player.ui.AudioPlayerFragment
import com.calvano.digital.library.mobile.android.player.view.AudioPlayerControllerView
import com.google.android.gms.dynamite.g_2

internal suspend fun AudioPlayerControllerView.downloadAll(pp: View) {
    val listener = this.listener ?: return
    if ((listener as AudioPlayerFragment).awaitPlayerReady()) {
        val context = pp.context
        g_2.launchRemoteConfigSetup(context)
        val context2 = pp.context
        g_2.launchRemoteConfigActivation(context2)
        BorrowBoxApplication.INITIAL_STATE
        BaseApplication.getAnalytics().logEvent(AnalyticsEvent.IPLAYER_DOWNLOAD_ALL.eventName, TranslatorList(listOf<Any>()))
        presenter.updateUi()
    }
}
