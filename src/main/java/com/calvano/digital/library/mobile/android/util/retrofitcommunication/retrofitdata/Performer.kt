/*
 * Holds a performer's numeric id and name, both required and non-null.
 */
package com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata

data class Performer(
    var performerId: Long,
    var performerName: String,
)
