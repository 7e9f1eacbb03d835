package com.calvano.digital.library.mobile.android.geofencing

import android.location.Location

/**
 * Receives the location fixes of a running location geofence.
 */
interface GeofenceLocationReceiver {
    fun handleLocation(location: Location)
}
