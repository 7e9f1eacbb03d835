/*
 * Kinds of restriction error passed to a GeofenceMonitor's onRestrictionError.
 */
package com.calvano.digital.library.mobile.android.geofencing

import androidx.annotation.Keep

@Keep
enum class RestrictedError {
    LOCATION_SERVICE_DISABLED,
    WIFI_SERVICE_DISABLED,
    HANDLER_DIED
}
