/*
 * Runs an optional dry-run setup for the locked-out fragment, then a site-message check. When the
 * DRYRUN argument is true, it fetches libraries, stores fixed login details and launches a
 * separate coroutine with their site name. The connection check then returns messages, and a
 * non-empty list is shown in a dialog. Any exception from the check or the dialog is reported, not
 * rethrown.
 */
package app.startup.ui

import androidx.lifecycle.lifecycleScope
import app.log.AppLog
import com.calvano.digital.library.mobile.android.startup.fragments.LockedOutFragment
import com.calvano.digital.library.mobile.android.the_kraken.data.LoginDetails

/**
 * In a dry run, loads fixed test login details first; then shows any site messages.
 */
suspend fun LockedOutFragment.loadSiteMessages() {
    // Missing arguments make this false, which skips the setup.
    if (arguments?.getBoolean("DRYRUN") == true) {
        lockedOutViewModel.userRepository.fetchLibraries("1803")

        loginDetails = LoginDetails("1803", "Your School Library", "AndroidTester")
        val siteName = loginDetails!!.siteName

        // This coroutine is launched on its own, so the message check below starts without waiting
        // for it.
        lifecycleScope.launchWhenCreated { LockedOutLoginCoroutine4(this@loadSiteMessages, siteName) }
    }

    try {
        val messages = startUpViewModel.checkConnection()
        if (!messages.isNullOrEmpty()) {
            val fragment = com.google.firebase.heartbeatinfo.e_2.newMessagesFragment(messages)
            fragment.showNow(childFragmentManager, "SiteMessages")
            fragment.waitForDismiss()
        }
    } catch (e:Exception) {
        AppLog.reportException(e)
    }
}
