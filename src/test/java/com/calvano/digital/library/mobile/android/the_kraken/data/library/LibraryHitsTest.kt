/*
 * Writes LibraryHits to a Parcel and reads it back through its CREATOR, checking that the hits,
 * their order, their login strategies and hasMore come back equal, and that a null list stays null
 * while an empty one stays empty, both for the hits and for each hit's branch names.
 */
package com.calvano.digital.library.mobile.android.the_kraken.data.library

import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Find and choose the library: the search hits are kept in a parcel while the user picks one. */
@RunWith(RobolectricTestRunner::class)
class LibraryHitsTest {

    private fun roundTrip(hits: LibraryHits): LibraryHits {
        val parcel = Parcel.obtain()
        hits.writeToParcel(parcel, 0)
        // The parcel must be rewound to the start before the CREATOR reads what was just written.
        parcel.setDataPosition(0)
        // The parcel is recycled only after the read, once the new object holds its data.
        return LibraryHits.CREATOR.createFromParcel(parcel).also { parcel.recycle() }
    }

    /**
     * Only the id and branch names vary; each hit carries SSO before CREDENTIALS, so equality also
     * checks that the strategies keep their order.
     */
    private fun hit(id: String, branches: ArrayList<String>?) = LibraryHits.Hit(
        id, "Riverside", "Riverside Council", "Riverside Libraries", "Card number", "10 digits", "PIN", null,
        null, "https://help.example", null, "help@riverside.example", branches,
        arrayListOf(
            LibraryList.LoginStrategy(LibraryList.LoginStrategy.LoginType.SSO, "https://issuer.example"),
            LibraryList.LoginStrategy(LibraryList.LoginStrategy.LoginType.CREDENTIALS, null)
        )
    )

    @Test
    fun hitsWithTheirLoginStrategiesSurviveInOrder() {
        // The three hits cover a filled, a null and an empty branch list.
        val hits = LibraryHits(listOf(hit("101", arrayListOf("Central", "North")), hit("102", null), hit("103", arrayListOf())), hasMore = true)

        val read = roundTrip(hits)

        assertEquals(hits, read)
        // a hit without branch names stays distinct from one with none
        assertNull(read.hits!![1].branchNames)
        assertEquals(emptyList<String>(), read.hits!![2].branchNames)
    }

    @Test
    fun noHitsStaysDistinctFromAnEmptyPage() {
        assertNull(roundTrip(LibraryHits(null, hasMore = false)).hits)
        val empty = roundTrip(LibraryHits(emptyList(), hasMore = true))
        assertTrue(empty.hits!!.isEmpty())
        assertTrue(empty.hasMore)
    }
}
