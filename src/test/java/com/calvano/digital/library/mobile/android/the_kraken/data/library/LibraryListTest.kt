/*
 * Puts a LibraryList in a Bundle, writes the whole Bundle to a Parcel and reads it back, checking
 * that sites, their nested libraries and branches, login strategies and hasMore survive, and that
 * a null list stays null.
 */
package com.calvano.digital.library.mobile.android.the_kraken.data.library

import android.os.Bundle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Choose the library: the library search result travels between the start-up screens in a Bundle. */
@RunWith(RobolectricTestRunner::class)
class LibraryListTest {

    private fun site(id: String, libraries: ArrayList<LibraryList.Library>?) = LibraryList.Site(
        id, "Riverside Public Library", "Riverside", "Card number", "Your 10-digit card", "PIN", "4 digits",
        null, null, null, "help@riverside.example",
        arrayListOf(
            LibraryList.LoginStrategy(LibraryList.LoginStrategy.LoginType.CREDENTIALS, null),
            LibraryList.LoginStrategy(LibraryList.LoginStrategy.LoginType.SSO, "https://issuer.example")
        ),
        libraries
    )

    private fun roundTrip(list: LibraryList): LibraryList {
        // The list is stored under a key, so it crosses as a Bundle entry, not as a bare
        // parcelable.
        val bundle = Bundle().apply { putParcelable("libraries", list) }
        val parcel = android.os.Parcel.obtain()
        // Writing the Bundle flattens every entry, including the LibraryList under its key.
        bundle.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val read = Bundle.CREATOR.createFromParcel(parcel)
        // The class loader is set before getParcelable, because the read Bundle unparcels its
        // entries lazily with it and needs one that can find LibraryList.
        read.classLoader = LibraryList::class.java.classLoader
        parcel.recycle()
        // getParcelable(String) is deprecated on newer Android versions; the untyped form is used
        // here.
        @Suppress("DEPRECATION")
        return read.getParcelable("libraries")!!
    }

    @Test
    fun sitesWithBranchesAndLoginStrategiesSurviveTheBundle() {
        // The second branch has a null postcode, so a null field inside a nested item is covered.
        val branches = arrayListOf(LibraryList.Branch(7, "Central", "RV1 2AB"), LibraryList.Branch(8, "North", null))
        // Site 101 nests one library with two branches; site 102 has no library list at all.
        val list = LibraryList(
            listOf(site("101", arrayListOf(LibraryList.Library(3, "Riverside Libraries", branches))), site("102", null)),
            hasMore = true
        )
        val read = roundTrip(list)
        assertEquals(list, read)
        // A null library list comes back null, not empty.
        assertNull(read.libraries!![1].siteLibraries)
    }

    @Test
    fun anAbsentListStaysAbsent() {
        val read = roundTrip(LibraryList(null, hasMore = false))
        assertNull(read.libraries)
        // hasMore false survives alongside the null list.
        assertEquals(false, read.hasMore)
    }
}
