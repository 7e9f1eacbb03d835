/*
 * Clears the stored login session, then refreshes the shared view model; the cast throws if the
 * repository is not a LoginRepository.
 */
package app.startup.ui

import com.calvano.digital.library.mobile.android.startup.fragments.RegistrationFragment
import app.startup2.LoginRepository

suspend fun registrationLoad(fragment: RegistrationFragment) {
    (fragment.registrationViewModel.userRepository as LoginRepository).userRepository.resetSession()

    fragment.sharedViewModel.refresh()
}
