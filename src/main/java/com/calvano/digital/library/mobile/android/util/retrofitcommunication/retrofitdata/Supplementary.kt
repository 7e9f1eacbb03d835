/*
 * Mutable holder of a typed piece of information with an optional source.
 */
package com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata

data class Supplementary(
    var type: String,
    var information: String,
    var source: String?
)
