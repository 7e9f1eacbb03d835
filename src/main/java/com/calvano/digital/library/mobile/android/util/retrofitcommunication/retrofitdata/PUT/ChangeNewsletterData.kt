/*
 * Wraps the newsletter flag's new value in a ChangeUserDetailsData subtype.
 */
package com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.PUT

data class ChangeNewsletterData(
    val newsletter : Boolean
) : ChangeUserDetailsData()
