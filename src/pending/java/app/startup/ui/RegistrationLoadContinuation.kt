package app.startup.ui

import com.calvano.digital.library.mobile.android.startup.fragments.RegistrationFragment

suspend fun registrationLoad(fragment: RegistrationFragment) {
    // The reset completes before the shared view model refreshes.
    fragment.registrationViewModel.userRepository.resetApp()

    fragment.sharedViewModel.refresh()
}
