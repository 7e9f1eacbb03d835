/*
 * Pairs the old and new password in one ChangeUserDetailsData subtype.
 */
package com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.PUT

data class ChangePasswordData(
    val oldPassword: String,
    val newPassword: String
) : ChangeUserDetailsData()
