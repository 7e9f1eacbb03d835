/*
 * Loads the splash image, shows any site messages and waits for them to be dismissed, then awaits
 * the ready state. Errors while checking or showing messages are reported and the sequence goes
 * on.
 */
package app.startup.ui

import app.home.AwaitReadyState
import app.home.SplashImageLoader
import app.log.AppLog
import com.calvano.digital.library.mobile.android.startup.fragments.SplashFragment
import com.google.firebase.heartbeatinfo.e_2

suspend fun splashSiteMessages(fragment: SplashFragment) {
    val splashViewModel = fragment.splashViewModel
    SplashImageLoader(splashViewModel).execute()

    // Site messages are shown one after another; a failure here must not block startup.
    try {
        val list = fragment.sharedViewModel.checkConnection()
        if (list.isNotEmpty()) {
            e_2.newMessagesFragment(list).apply {
                // showNow adds the dialog at once, so the wait below has a shown dialog to track.
                showNow(
                    fragment.childFragmentManager,
                    "SiteMessages"
                )
                // Suspends until the messages are closed, so the ready check starts only
                // afterwards.
                waitForDismiss()
            }
        }
    } catch (e: Exception) {
        AppLog.reportException(e)
    }

    AwaitReadyState(splashViewModel).execute()
}
