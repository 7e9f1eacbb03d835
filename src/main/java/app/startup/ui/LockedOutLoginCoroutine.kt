/*
 * Loads login details on the IO dispatcher, stores and logs them, fetches libraries for the site
 * if one is set, then runs a follow-up step with the site name.
 */
package app.startup.ui

import androidx.lifecycle.lifecycleScope
import app.log.AppLog
import app.startup2.LoginRepository
import com.calvano.digital.library.mobile.android.startup.fragments.LockedOutFragment
import kotlinx.coroutines.withContext

suspend fun LockedOutFragment.lockedOutLoginCoroutine() {
    // When no details are found, the function returns before touching the fragment.
    val loginDetails = withContext(kotlinx.coroutines.Dispatchers.IO) {
        lockedOutLoadLoginDetails()
    } ?: return

    this.loginDetails = loginDetails

    AppLog.logVerboseWithTag("loginDetails", "Site: ${loginDetails.site}")
    AppLog.logVerboseWithTag("loginDetails", "SiteName: ${loginDetails.siteName}")
    AppLog.logVerboseWithTag("loginDetails", "User: ${loginDetails.user}")

    val viewModel = lockedOutViewModel
    val site = loginDetails.site

    // Library fetch is skipped without a site; the cast throws if userRepository is not this
    // LoginRepository.
    if (site != null) {
        val loginRepository = viewModel.userRepository as LoginRepository
        loginRepository.fetchLibraries(site)
    }

    val siteName = loginDetails.siteName

    // The follow-up waits until the lifecycle is at least CREATED.
    lifecycleScope.launchWhenCreated {
        LockedOutLoginCoroutine4(this@lockedOutLoginCoroutine, siteName)
    }
}
