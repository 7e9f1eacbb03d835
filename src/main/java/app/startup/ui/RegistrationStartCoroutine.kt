/*
 * Resets the session held by the login repository's user repository, then refreshes the shared
 * view model, in that order.
 */
package app.startup.ui

import app.startup2.LoginRepository
import com.calvano.digital.library.mobile.android.startup.fragments.RegistrationFragment

suspend fun registrationStartCoroutine(fragment: RegistrationFragment) {
    val repository = fragment.registrationViewModel.userRepository as LoginRepository
    repository.userRepository.resetSession()
    fragment.sharedViewModel.refresh()
}
