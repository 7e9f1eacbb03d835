/*
 * Carries a possibly null list of library site hits and a more-results flag through an Android
 * Parcel. Each Hit writes its twelve strings, its branch-name list, then a count followed by each
 * login strategy, and its creator reads them back in that same order. LibraryHits writes a
 * presence flag, then a size and each Hit inline, then hasMore as 0 or 1. Nested objects share one
 * stream, so any change to a write order must be mirrored in the matching read.
 */
package com.calvano.digital.library.mobile.android.the_kraken.data.library

import android.os.Parcel
import android.os.Parcelable

data class LibraryHits(
    val hits: List<Hit>?,
    val hasMore: Boolean = false
): Parcelable {
    data class Hit(
        val siteId: String,
        val siteName: String,
        val partnerName: String?,
        val libraryName: String?,
        val siteBarcode: String?,
        val siteBarcodeHint: String?,
        val sitePIN: String?,
        val sitePINHint: String?,
        val siteHelpText: String?,
        val siteHelpUrl: String?,
        val siteJoinUrl: String?,
        val siteHelpEmail: String?,
        val branchNames: java.util.ArrayList<String>?,
        val loginStrategies: java.util.ArrayList<LibraryList.LoginStrategy>
    ): Parcelable {
        companion object CREATOR : Parcelable.Creator<Hit> {
            override fun createFromParcel(parcel: Parcel): Hit {
                // siteId and siteName are non-null in Hit, so `!!` throws if the parcel holds null
                // at either position.
                val siteId = parcel.readString()!!
                val siteName = parcel.readString()!!
                val partnerName = parcel.readString()
                val libraryName = parcel.readString()
                val siteBarcode = parcel.readString()
                val siteBarcodeHint = parcel.readString()
                val sitePIN = parcel.readString()
                val sitePINHint = parcel.readString()
                val siteHelpText = parcel.readString()
                val siteHelpUrl = parcel.readString()
                val siteJoinUrl = parcel.readString()
                val siteHelpEmail = parcel.readString()

                // Reads the list written by writeStringList. A null list written there comes back
                // as null.
                val branchNames = parcel.createStringArrayList()

                // This is the count prefix that writeToParcel writes before the strategies. The
                // loop consumes exactly that many entries.
                val loginStrategySize = parcel.readInt()
                val loginStrategies = ArrayList<LibraryList.LoginStrategy>(loginStrategySize)
                for (i in 0 until loginStrategySize) {
                    // Each strategy is read inline from the same parcel, so a read-order mismatch
                    // inside LoginStrategy would shift every later field.
                    loginStrategies.add(LibraryList.LoginStrategy.CREATOR.createFromParcel(parcel))
                }

                return Hit(siteId, siteName, partnerName, libraryName, siteBarcode, siteBarcodeHint, sitePIN, sitePINHint, siteHelpText, siteHelpUrl, siteJoinUrl, siteHelpEmail, branchNames, loginStrategies)
            }

            override fun newArray(size: Int): Array<Hit?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(siteId)
            out.writeString(siteName)
            out.writeString(partnerName)
            out.writeString(libraryName)
            out.writeString(siteBarcode)
            out.writeString(siteBarcodeHint)
            out.writeString(sitePIN)
            out.writeString(sitePINHint)
            out.writeString(siteHelpText)
            out.writeString(siteHelpUrl)
            out.writeString(siteJoinUrl)
            out.writeString(siteHelpEmail)
            out.writeStringList(branchNames)

            out.writeInt(loginStrategies.size)
            for (strat in loginStrategies) {
                strat.writeToParcel(out, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<LibraryHits> {
        override fun createFromParcel(parcel: Parcel): LibraryHits {
            // listSize is only assigned in the non-null branch.
            val listSize: Int
            // A flag of 0 means hits was null. Any other value means a size and that many Hits
            // follow. An empty list writes 1 then 0, so it comes back as an empty list, not null.
            val list = when (parcel.readInt()) {
                0 -> null
                else -> {
                    listSize = parcel.readInt()
                    val list = ArrayList<Hit>(listSize)
                    for (i in 0 until listSize) {
                        list.add(Hit.createFromParcel(parcel))
                    }
                    list
                }
            }

            // hasMore was written as 1 or 0, and any non-zero value reads as true.
            val hasMore = parcel.readInt() != 0

            return LibraryHits(list, hasMore)
        }

        override fun newArray(size: Int): Array<LibraryHits?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // This order must match createFromParcel: presence flag, size, each Hit, then hasMore.
        when (hits) {
            null -> out.writeInt(0)
            else -> {
                out.writeInt(1)
                out.writeInt(hits.size)
                for (item in hits) {
                    item.writeToParcel(out, flags)
                }
            }
        }

        out.writeInt(if (hasMore) 1 else 0)
    }
}
