package app.startup.ui

import androidx.lifecycle.lifecycleScope
import app.log.AppLog
import app.startup2.LoginRepository
import com.calvano.digital.library.mobile.android.startup.fragments.LockedOutFragment
import kotlinx.coroutines.withContext

suspend fun LockedOutFragment.lockedOutLoginCoroutine() {
    // A null result ends the function before any field is set or libraries fetched.
    val loginDetails = withContext(kotlinx.coroutines.Dispatchers.IO) {
        lockedOutLoadLoginDetails()
    } ?: return

    this.loginDetails = loginDetails

    AppLog.logVerboseWithTag("loginDetails", "Site: ${loginDetails.getSite()}")
    AppLog.logVerboseWithTag("loginDetails", "SiteName: ${loginDetails.getSiteName()}")
    AppLog.logVerboseWithTag("loginDetails", "User: ${loginDetails.getUser()}")

    val viewModel = getLockedOutViewModel()
    val site = loginDetails.getSite()

    // Libraries are fetched only when a site is known.
    if (site != null) {
        val loginRepository = viewModel.userRepository as LoginRepository
        loginRepository.fetchLibraries(site)
    }

    val siteName = loginDetails.getSiteName()

    // The site name update waits for CREATED and is passed on even when the name is null.
    lifecycleScope.launchWhenCreated {
        lockedOutUpdateSiteName(siteName)
    }
}
