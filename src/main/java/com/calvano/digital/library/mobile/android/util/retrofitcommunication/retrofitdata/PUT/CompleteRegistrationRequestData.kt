/*
 * Builds the payload for completing registration from a UserProfile, copying newsletter, promotion
 * and display name as they are. Email and birthdate are copied only when the profile marks them
 * editable; otherwise they stay null. Terms and conditions default to true.
 */
package com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.PUT

import app.log.AppLog
import app.proto.UserProfile
import org.joda.time.LocalDate

data class CompleteRegistrationRequestData(
        var newsletter: Boolean = false,
        var promotion: Boolean = false,
        var termsAndConditions: Boolean = true,
        var email: String? = null,
        var displayName: String? = null,
        var birthdate: LocalDate? = null) {

    companion object {

        @JvmStatic
        fun createFromUserDetails(userDetails: UserProfile) = CompleteRegistrationRequestData().apply {
            newsletter = userDetails.newsletter
            promotion = userDetails.promotion

            if (userDetails.emailEditable) {
                email = userDetails.email
            }

            if (userDetails.birthdateEditable) {
                birthdate = try {
                    // A null birthDate skips parsing, and a malformed string throws
                    // IllegalArgumentException, which is logged and turned into a null birthdate.
                    userDetails.birthDate?.let(LocalDate::parse)
                } catch (ex: IllegalArgumentException) {
                    AppLog.reportWarning("Could not parse birthdate string (the current value is '${userDetails.birthDate}')")
                    null
                }
            }

            displayName = userDetails.displayName
        }
    }
}
