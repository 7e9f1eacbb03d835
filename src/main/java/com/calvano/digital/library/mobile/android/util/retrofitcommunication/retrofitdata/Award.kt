/*
 * Describes one award: name, optional category, position and year.
 */
package com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata

data class Award(
    var name: String,
    var category: String?,
    var position: String,
    var year: Int
)
