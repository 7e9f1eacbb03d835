/*
 * Sets a whole-app reset status on the login repository on the caller's dispatcher, with no
 * restart; requireContext needs an attached fragment.
 */
package app.settings2

import app.account.LoginRepository
import app.analytics.LoginState
import app.context.AppComponent
import com.calvano.digital.library.mobile.android.gui.settings.fragments.AccountFragment
import dagger.hilt.android.EntryPointAccessors

suspend fun resetAppCoroutine(fragment: AccountFragment) {
    (((EntryPointAccessors.fromApplication(fragment.requireContext(), Any::class.java) as AppComponent).authRepositoryHolder()) as LoginRepository).setLoginStatus(LoginState.RESET_OF_WHOLE_APP)
}
