/*
 * Models a paged list of library sites and carries it between Android components through Parcel. A
 * LibraryList holds Sites. Each Site holds LoginStrategies and optional Libraries, and each
 * Library holds optional Branches. At every level, writeToParcel writes fields in a fixed order,
 * the Parcel constructor reads them back in that same order, and nested items go through their own
 * CREATOR. Each nullable list is written as a 0/1 presence flag, then a count, then the items, so
 * a null list and an empty list stay distinct after a round trip.
 */
package com.calvano.digital.library.mobile.android.the_kraken.data.library

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LibraryList(
    val libraries: List<Site>?,
    val hasMore: Boolean = false
): Parcelable {
    /**
     * A single site, with its display and help strings, how users sign in, and the libraries it
     * groups.
     */
    data class Site(
        val siteId: String,
        val siteName: String,
        val partnerName: String,
        val siteBarcode: String?,
        val siteBarcodeHint: String?,
        val sitePIN: String?,
        val sitePINHint: String?,
        val siteHelpText: String?,
        val siteHelpUrl: String?,
        val siteJoinUrl: String?,
        val siteHelpEmail: String?,
        val loginStrategies: ArrayList<LoginStrategy>,
        val siteLibraries: ArrayList<Library>?
    ): Parcelable {
        /**
         * Reads in exactly the order writeToParcel writes, so reordering either side corrupts
         * every later field. The first three strings use !!, so a null there throws
         * NullPointerException.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            arrayListOf<LoginStrategy>().apply {
                val strategiesCount = parcel.readInt()
                // When the count is 0, the range 1..0 is empty and nothing is read.
                for (i in 1..strategiesCount) {
                    add(LoginStrategy.CREATOR.createFromParcel(parcel))
                }
            },
            if(parcel.readInt() == 0) null
            else arrayListOf<Library>().apply {
                // This count is read only after a nonzero presence flag, matching the else branch
                // in writeToParcel.
                val librariesCount = parcel.readInt()
                for (i in 1..librariesCount) {
                    add(Library.CREATOR.createFromParcel(parcel))
                }
            }
        ) {
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(siteId)
            out.writeString(siteName)
            out.writeString(partnerName)
            out.writeString(siteBarcode)
            out.writeString(siteBarcodeHint)
            out.writeString(sitePIN)
            out.writeString(sitePINHint)
            out.writeString(siteHelpText)
            out.writeString(siteHelpUrl)
            out.writeString(siteJoinUrl)
            out.writeString(siteHelpEmail)

            // loginStrategies is non-null, so it gets no presence flag, unlike siteLibraries
            // below.
            out.writeInt(loginStrategies.size)
            for(strategy in loginStrategies) {
                strategy.writeToParcel(out, flags)
            }

            // Example: null writes only 0, while an empty list writes 1 then 0. Reading back gives
            // null and an empty list respectively.
            if (siteLibraries == null){
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(siteLibraries.size)
                for(library in siteLibraries) {
                    library.writeToParcel(out, flags)
                }
            }

        }
        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Site> = Creator()
        }

        class Creator : Parcelable.Creator<Site> {
            override fun createFromParcel(parcel: Parcel): Site {
                return Site(parcel)
            }

            /**
             * The array slots start as null and are filled by the caller.
             */
            override fun newArray(size: Int): Array<Site?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * One way a site accepts sign-in, plus an optional issuer.
     */
    data class LoginStrategy(
        var loginType: LoginType,
        val issuer: String?
    ): Parcelable {
        /**
         * SerializedName maps the lowercase JSON values "credentials" and "sso" to these constants
         * when Gson parses them.
         */
        enum class LoginType {
            @SerializedName("credentials")
            CREDENTIALS,
            @SerializedName("sso")
            SSO
        }

        /**
         * The type is stored by enum name. valueOf throws IllegalArgumentException if the parcel
         * holds a name that is not a constant here.
         */
        constructor(parcel: Parcel) : this(LoginType.valueOf(parcel.readString()!!), parcel.readString()) {
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Writing name keeps the value symmetric with valueOf in the Parcel constructor.
            out.writeString(loginType.name)
            out.writeString(issuer)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<LoginStrategy> = Creator()
        }

        class Creator : Parcelable.Creator<LoginStrategy> {
            override fun createFromParcel(parcel: Parcel): LoginStrategy {
                return LoginStrategy(parcel)
            }

            override fun newArray(size: Int): Array<LoginStrategy?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * A library within a site, identified by an integer id, with an optional branch list.
     */
    data class Library(
        var id: Int,
        var libraryName: String,
        var branches: ArrayList<Branch>?
    ): Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()!!,
            if (parcel.readInt() == 0) null
            else arrayListOf<Branch>().apply {
                val branchCount = parcel.readInt()
                for (i in 1..branchCount) {
                    add(Branch.CREATOR.createFromParcel(parcel))
                }
            }
        ) {
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(this.id)
            out.writeString(libraryName)
            if (branches == null){
                out.writeInt(0)
            } else {
                out.writeInt(1)
                // branches is a var, so Kotlin cannot smart-cast it after the null check, hence
                // the !!.
                out.writeInt(branches!!.size)
                for(branch in branches!!) {
                    branch.writeToParcel(out, flags)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Library> = Creator()
        }

        class Creator : Parcelable.Creator<Library> {
            override fun createFromParcel(parcel: Parcel): Library {
                return Library(parcel)
            }

            override fun newArray(size: Int): Array<Library?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * A branch of a library. postcodes is held as one nullable string, not a list.
     */
    data class Branch(
        var id: Int,
        var branchName: String,
        var postcodes: String?
    ): Parcelable {
        /**
         * Field order here must stay int, string, string to match writeToParcel.
         */
        constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString()!!, parcel.readString()) {
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(this.id)
            out.writeString(this.branchName)
            out.writeString(this.postcodes)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Branch> = Creator()
        }

        class Creator : Parcelable.Creator<Branch> {
            override fun createFromParcel(parcel: Parcel): Branch {
                return Branch(parcel)
            }

            override fun newArray(size: Int): Array<Branch?> {
                return arrayOfNulls(size)
            }
        }
    }


    /**
     * Reads the sites block first and hasMore second, the same order writeToParcel uses. hasMore
     * is decoded as true for any nonzero int.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null
        else arrayListOf<Site>().apply {
            val sitesCount = parcel.readInt()
            for (i in 1..sitesCount) {
                add(Site.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readInt() != 0
    ) {
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (libraries == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(libraries.size)
            for(site in libraries){
                site.writeToParcel(out, flags)
            }

        }
        // Parcel has no boolean write here, so hasMore travels as 1 or 0.
        out.writeInt(if(hasMore) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmStatic
        fun empty(): LibraryList = LibraryList(
            libraries = listOf(),
            hasMore = false
        )

        @JvmField
        val CREATOR: Parcelable.Creator<LibraryList> = Creator()
    }

    /**
     * Delegates to the Parcel constructor and is shared through the CREATOR field.
     */
    class Creator : Parcelable.Creator<LibraryList> {
        override fun createFromParcel(parcel: Parcel): LibraryList {
            return LibraryList(parcel)
        }

        override fun newArray(size: Int): Array<LibraryList?> {
            return arrayOfNulls(size)
        }
    }
}
