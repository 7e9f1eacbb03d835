/*
 * Fills the registration form from user details fetched with retry. The view flipper shows child 1
 * while the request is loading, child 0 once details arrive and child 2 when the request returns
 * null. Email and display name are filled only while their fields are still empty. The two
 * newsletter switches are always overwritten from the details.
 */
package app.startup.ui

import app.log.AppLog
import app.startup2.LoginRepository
import app.task3.NetworkType2
import com.calvano.digital.library.mobile.android.startup.fragments.RegistrationFragment
import com.google.common.base.Strings

suspend fun registrationUiUpdateCoroutine(fragment: RegistrationFragment) {
    fragment.binding?.completeRegistrationViewFlipper?.displayedChild = 1
    // The call is awaited before any form field is touched, so the loading child stays visible
    // until it returns.
    val userDetails =
        (fragment.registrationViewModel.userRepository as LoginRepository).getUserDetailsWithRetry(
            0,
            NetworkType2.ANY
        )
    if (userDetails != null) {
        AppLog.logInfo("updatingUiWithUserDetails")
        // Email is prefilled only when the field is still empty.
        if (Strings.isNullOrEmpty(fragment.binding?.emailInput?.getText().toString())) {
            AppLog.logInfo("using email from fragment")
            fragment.binding?.emailInput?.setEnabled(userDetails.emailEditable)
            fragment.binding?.emailInput?.setText(userDetails.email)
            // Focusability follows the enabled state set from emailEditable just above, so an
            // email that cannot be edited also cannot take focus.
            fragment.binding?.emailInput?.isFocusable = fragment.binding?.emailInput?.isEnabled != false
        }
        // A display name the user has already typed is kept, and the fetched one is ignored.
        if (Strings.isNullOrEmpty(fragment.binding?.displayNameInput?.getText().toString())) {
            AppLog.logInfo("using displayName from fragment")
            fragment.binding?.displayNameInput?.setText(userDetails.displayName)
        }
        fragment.binding?.libraryNewsletterSwitch?.setChecked(userDetails.newsletter)
        fragment.binding?.appNewsletterSwitch?.setChecked(userDetails.promotion)
        fragment.binding?.completeRegistrationViewFlipper?.displayedChild = 0
        fragment.binding?.libraryNewsletterSwitch?.setChecked(userDetails.newsletter)
    } else {
        fragment.binding?.completeRegistrationViewFlipper?.displayedChild = 2
    }
}
