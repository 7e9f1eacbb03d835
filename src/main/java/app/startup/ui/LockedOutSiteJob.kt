/*
 * Logs the user in again from the locked-out screen. It looks up the library for the stored site,
 * builds a login use case on the child fragment, keeps it in LockedOutFragment.loginUseCase, and
 * passes it to loginUser.
 */
package app.startup.ui

import app.startup2.LoginRepository
import com.calvano.digital.library.mobile.android.startup.fragments.LockedOutFragment

suspend fun lockedOutSiteJob(lockedOutFragment: LockedOutFragment) {
    val lockedOutViewModel = lockedOutFragment.lockedOutViewModel
    val siteName = lockedOutFragment.loginDetails?.site
    val foundSite = siteName?.let { (lockedOutViewModel.userRepository as LoginRepository).fetchLibraries(
        it
    )
    }

    // A missing site name or no match gives an empty list rather than a list holding null.
    val librarySite = if (foundSite != null) {
        listOf(foundSite)
    }
    else emptyList()

    val fragment = lockedOutFragment.childFragment
    // If there is no child fragment or no use case comes back, nothing is stored and no login
    // starts.
    fragment?.createLoginUseCase(
        null,
        lockedOutFragment.loginDetails?.siteName,
        librarySite
    )?.let {
        LockedOutFragment.loginUseCase = it
        (lockedOutFragment.lockedOutViewModel.userRepository as LoginRepository).loginUser(it)
    }
}
