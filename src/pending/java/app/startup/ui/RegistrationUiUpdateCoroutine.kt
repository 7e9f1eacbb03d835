package app.startup.ui

import app.log.AppLog
import app.startup2.LoginRepository
import app.task3.NetworkType2
import com.calvano.digital.library.mobile.android.startup.fragments.RegistrationFragment
import com.google.common.base.Strings

suspend fun registrationUiUpdateCoroutine(fragment: RegistrationFragment) {
    // Child 1 shows while fetching; child 0 on success, child 2 when no details come back.
    fragment.binding?.viewFlipper?.displayedChild = 1
    val userDetails =
        (fragment.registrationViewModel.userRepository as LoginRepository).getUserDetailsWithRetry(
            0,
            NetworkType2.ANY
        )
    if (userDetails != null) {
        AppLog.logInfo("updatingUiWithUserDetails")
        // Email is prefilled only when the field is still empty.
        if (Strings.isNullOrEmpty(fragment.binding?.emailField?.getText().toString())) {
            AppLog.logInfo("using email from fragment")
            fragment.binding?.emailField?.setEnabled(userDetails.emailEditable)
            fragment.binding?.emailField?.setText(userDetails.email)
            // Focus follows the enabled state, so a non-editable email cannot take focus.
            fragment.binding?.emailField?.isFocusable = fragment.binding?.emailField?.isEnabled != false
        }
        if (Strings.isNullOrEmpty(fragment.binding?.displayNameField?.getText().toString())) {
            AppLog.logInfo("using displayName from fragment")
            fragment.binding?.displayNameField?.setText(userDetails.displayName)
        }
        // This overwrites the display name whether or not the check above passed.
        fragment.binding?.displayNameField?.setText(userDetails.displayName)
        fragment.binding?.newsletterCheckBox?.setChecked(userDetails.newsletter)
        fragment.binding?.promotionCheckBox?.setChecked(userDetails.promotion)
        fragment.binding?.viewFlipper?.displayedChild = 0
        fragment.binding?.newsletterCheckBox?.setChecked(userDetails.newsletter)
    } else {
        fragment.binding?.viewFlipper?.displayedChild = 2
    }
}
