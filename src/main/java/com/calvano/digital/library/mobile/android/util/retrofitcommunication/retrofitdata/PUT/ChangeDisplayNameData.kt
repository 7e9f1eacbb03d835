/*
 * Wraps a new display name in a ChangeUserDetailsData subtype.
 */
package com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.PUT

data class ChangeDisplayNameData(
    val displayname: String
) : ChangeUserDetailsData()
