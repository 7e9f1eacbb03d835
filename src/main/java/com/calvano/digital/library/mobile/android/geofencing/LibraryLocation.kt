/*
 * Describes where a library restriction applies, either by IP or as a circle given by a centre and
 * a radius in meters. Also measures the great-circle distance between two such centres.
 */
package com.calvano.digital.library.mobile.android.geofencing

import androidx.annotation.Keep

@Keep
sealed class LibraryLocation {
    @Keep class IpLocation: LibraryLocation()

    /**
     * @property longitude   Longitude of centre.
     * @property latitude    Latitude of centre.
     * @property radius      Radius from centre in meters.
     */
    @Keep
    data class GeoLocation(
            val longitude: Double,
            val latitude: Double,
            val radius: Int = 100
    ) : LibraryLocation() {
        /**
         * Uses the haversine formula on a sphere of 6,372,800 m. For example, two points one
         * degree of latitude apart on one meridian give c ≈ 0.017453 rad, which is about 111,226
         * m. The radius plays no part in the result.
         */
        fun haversine(destination: GeoLocation):Double {
            val dLatitude = Math.toRadians(destination.latitude - latitude)
            val dLongitude = Math.toRadians(destination.longitude - longitude)

            val rLatitude1 = Math.toRadians(latitude)
            val rLatitude2 = Math.toRadians(destination.latitude)

            val a = Math.pow(Math.sin(dLatitude / 2), 2.0) + Math.pow(Math.sin(dLongitude / 2), 2.0) * Math.cos(rLatitude1) * Math.cos(rLatitude2)
            val c = 2 * Math.asin(Math.sqrt(a))

            return EARTH_RADIUS_IN_METERS * c
        }

        override fun toString(): String {
            return "[Geo] lon:$longitude lat:$latitude radius:$radius"
        }

        companion object {
            private const val EARTH_RADIUS_IN_METERS = 6372800.0
        }
    }
}
