/*
 * Records a whole-app reset login status through the fragment's loginRepository; the cast throws
 * if that repository is not an app.account LoginRepository.
 */
package app.startup.ui

import app.account.LoginRepository
import app.analytics.LoginState
import com.calvano.digital.library.mobile.android.startup.fragments.LockedOutFragment

suspend fun resetAppJob(lockedOutFragment: LockedOutFragment) {
    (lockedOutFragment.loginRepository as LoginRepository).setLoginStatus(LoginState.RESET_OF_WHOLE_APP)
}
