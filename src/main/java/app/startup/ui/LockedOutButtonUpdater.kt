/*
 * Enables the sign-in and secondary buttons only when the fragment's site is found, the device is
 * online and the child fragment is valid.
 */
package app.startup.ui

import app.startup2.ConnectivityChecker
import com.calvano.digital.library.mobile.android.startup.fragments.LockedOutFragment
import com.calvano.digital.library.mobile.android.the_kraken.data.library.LibraryList

class LockedOutButtonUpdater(private val fragment: LockedOutFragment) {
    suspend fun update() {
        val site: LibraryList.Site? = fragment.lockedOutViewModel.findSite(fragment.loginDetails?.siteName)

        val allLoaded = (site != null) and ConnectivityChecker.isOnline()
        // A missing child fragment counts as invalid.
        val enabled = allLoaded and (fragment.childFragment?.isValid() == true)

        // With no binding, both assignments are skipped.
        fragment.binding?.loginSignInButton?.isEnabled = enabled
        fragment.binding?.secondaryButton?.isEnabled = enabled
    }
}
