package com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata

import app.proto.UserProfile
import org.joda.time.LocalDate

class UserDetailsRetro(
    val username: String?,
    val email: String?,
    val displayname: String?,
    val birthdate: LocalDate?,
    val newsletter: Boolean,
    val promotion: Boolean,
    val emailEditable: Boolean,
    val passwordEditable: Boolean,
    val birthdateEditable: Boolean,
    val userId: Long
) {
    /**
     * Null strings become empty strings because protobuf builder setters reject null. The
     * birthdate is written with LocalDate.toString(), which gives the ISO yyyy-MM-dd form. The
     * e-mail is named with this class, as the builder's own email would answer inside apply.
     */
    fun toBusinessObject(): UserProfile {
        val userProfile = UserProfile.newBuilder().apply {
            setUsername(username ?: "")
            setEmail(this@UserDetailsRetro.email ?: "")
            setDisplayName(displayname ?: "")
            setBirthDate(birthdate?.toString() ?: "")
            setNewsletter(newsletter)
            setPromotion(promotion)
            setEmailEditable(emailEditable)
            setBirthdateEditable(birthdateEditable)
            setPasswordEditable(passwordEditable)
            setUserId(userId)
        }
        return userProfile.build() as UserProfile
    }
}
