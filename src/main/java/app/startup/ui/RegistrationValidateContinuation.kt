/*
 * Fetches the user's profile and fills it with the form's e-mail, display name and two newsletter
 * choices. The profile is saved behind a progress dialog only when the e-mail is well formed;
 * otherwise an error dialog appears.
 */
package app.startup.ui

import android.util.Patterns
import androidx.core.os.bundleOf
import app.analytics.ErrorCode
import app.proto.UserProfile
import app.proto.UserProfileBuilder
import app.startup2.LoginRepository
import app.task3.NetworkType2
import app.dialog2.ProgressDialogFragment
import com.calvano.digital.library.mobile.android.startup.fragments.RegistrationFragment
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.FragmentCompleteRegistrationBinding
import com.google.firebase.heartbeatinfo.e_2

suspend fun registrationValidate(fragment: RegistrationFragment) {
    // If no profile comes back, builder stays null, so the e-mail check fails and the error dialog
    // is shown.
    val builder = (fragment.registrationViewModel.userRepository as LoginRepository).getUserDetailsWithRetry(0, NetworkType2.ANY)?.toBuilder() as UserProfileBuilder?

    builder?.apply {
        // With no binding, toString on null yields the text "null", which then fails the e-mail
        // pattern.
        setEmail((fragment.binding as FragmentCompleteRegistrationBinding?)?.emailInput?.text.toString())
        setDisplayName((fragment.binding as FragmentCompleteRegistrationBinding?)?.displayNameInput?.text.toString())
        // Switches count as unchecked when the binding is gone.
        setNewsletter((fragment.binding as FragmentCompleteRegistrationBinding?)?.libraryNewsletterSwitch?.isChecked ?: false)
        setPromotion((fragment.binding as FragmentCompleteRegistrationBinding?)?.appNewsletterSwitch?.isChecked ?: false)
    }

    val email = builder?.email
    if (!email.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
        val instance = ProgressDialogFragment()
        instance.arguments = bundleOf(
            "CONTENT" to R.string.loading
        )
        instance.show(fragment.childFragmentManager, null)

        // builder cannot be null here, since a non-blank e-mail was read from it.
        fragment.registrationViewModel.userRepository.updateUserWithRetry(builder!!.build() as UserProfile, 0)

        instance.dismiss()
    } else {
        // Message text for the error code of an invalid e-mail address
        val errorCode: ErrorCode? = ErrorCode.BAD_REQUEST
        // BAD_REQUEST matches neither named case, so the else message is used.
        val message = when (errorCode) {
            ErrorCode.NO_INTERNET_CONNECTION -> 2132083102
            ErrorCode.WEBSERVICE_ERROR -> 2132083160
            else -> 2132083093
        }
        e_2.newDialogFragment(message, R.string.error_occurred)
            .show(fragment.childFragmentManager, "REGISTRATION_ERROR")
    }
}
