/*
 * Pairs an optional type string with a list of coordinates, empty by default.
 */
package com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata

import java.io.Serializable

class Methods : Serializable {
    var type: String? = null
    var coordinates: List<Coordinate> = emptyList()
}
