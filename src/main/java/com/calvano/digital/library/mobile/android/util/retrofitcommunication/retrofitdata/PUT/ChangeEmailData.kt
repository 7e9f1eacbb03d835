/*
 * Wraps a new email address in a ChangeUserDetailsData subtype.
 */
package com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.PUT

data class ChangeEmailData(
    val email: String
) : ChangeUserDetailsData()
