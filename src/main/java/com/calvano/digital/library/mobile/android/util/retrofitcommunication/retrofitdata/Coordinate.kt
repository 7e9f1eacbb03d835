/*
 * Serializable holder for a point given as latitude and longitude with an optional radius in
 * meters and a type label.
 */
package com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata

import java.io.Serializable

class Coordinate : Serializable {
    var latitude: Float? = null
    var longitude: Float? = null
    var radiusInMeter: Int? = null
    var type: String? = null

    /**
     * The type is left out, and any unset value prints as "null", e.g. "[1.5 2.0 null]".
     */
    override fun toString(): String {
        return "[" + latitude + " " + longitude + " " + radiusInMeter + "]"
    }
}
