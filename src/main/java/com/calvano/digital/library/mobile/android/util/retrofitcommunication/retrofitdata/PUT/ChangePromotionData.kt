/*
 * Wraps the promotion flag's new value in a ChangeUserDetailsData subtype.
 */
package com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.PUT

data class ChangePromotionData(
    val promotion : Boolean
) : ChangeUserDetailsData()
