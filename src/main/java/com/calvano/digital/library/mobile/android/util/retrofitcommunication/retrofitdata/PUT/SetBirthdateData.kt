/*
 * Wraps a non-null Joda LocalDate birthdate in a ChangeUserDetailsData subtype.
 */
package com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.PUT

import org.joda.time.LocalDate

data class SetBirthdateData(
    val birthdate: LocalDate
) : ChangeUserDetailsData()
