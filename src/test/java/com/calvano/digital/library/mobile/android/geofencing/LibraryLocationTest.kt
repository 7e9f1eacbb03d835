/*
 * Checks GeoLocation.haversine, the great-circle distance in metres. The tests check that it is
 * symmetric, that 0.001° of latitude is about 111.2 m, and that a longitude gap shrinks with the
 * cosine of latitude.
 */
package com.calvano.digital.library.mobile.android.geofencing

import org.junit.Assert.assertEquals
import org.junit.Test

/** Location-restricted titles: the distance from the reader to a library's centre decides whether they are inside its fence. */
class LibraryLocationTest {

    @Test
    fun aThousandthOfADegreeNorthIsAboutOneHundredElevenMetres() {
        // radius is given only for the library; the reader omits it, so it has a default.
        val library = LibraryLocation.GeoLocation(longitude = -0.1276, latitude = 51.5072, radius = 100)
        val reader = LibraryLocation.GeoLocation(longitude = -0.1276, latitude = 51.5082)

        assertEquals(111.2, library.haversine(reader), 0.2)
        assertEquals(library.haversine(reader), reader.haversine(library), 1e-9)
    }

    @Test
    fun theSameLongitudeGapShrinksWithTheCosineOfLatitude() {
        val atEquator = LibraryLocation.GeoLocation(longitude = 10.0, latitude = 0.0)
            .haversine(LibraryLocation.GeoLocation(longitude = 10.002, latitude = 0.0))
        val atSixtyNorth = LibraryLocation.GeoLocation(longitude = 10.0, latitude = 60.0)
            .haversine(LibraryLocation.GeoLocation(longitude = 10.002, latitude = 60.0))

        assertEquals(222.4, atEquator, 0.3)
        // cos 60° = 0.5, so about 222.4 / 2 = 111.2 m.
        assertEquals(atEquator / 2, atSixtyNorth, 0.1)
    }
}
