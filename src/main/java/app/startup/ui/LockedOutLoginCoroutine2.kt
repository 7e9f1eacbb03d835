package app.startup.ui

import com.calvano.digital.library.mobile.android.startup.fragments.LockedOutFragment

/**
 * Checks the login status through the locked-out view model.
 */
suspend fun LockedOutFragment.runLoginCheck() {
    lockedOutViewModel.checkLoginStatus()
}
