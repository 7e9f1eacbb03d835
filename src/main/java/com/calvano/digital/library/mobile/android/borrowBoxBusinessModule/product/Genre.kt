/*
 * Genre holds a GenreInfo and a list of Parcelable children, and writes the info first and the
 * list second, so GenreCreator has to read them back in that same order.
 */
package com.calvano.digital.library.mobile.android.borrowBoxBusinessModule.product

import android.os.Parcel
import android.os.Parcelable
import app.genre.GenreCreator
import com.calvano.digital.library.mobile.android.entity.model.GenreInfo

class Genre (
        val genreInfo: GenreInfo,
        val genres: List<Parcelable>
) : Parcelable{
    companion object {
        @JvmField
        val CREATOR = GenreCreator()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeParcelable(genreInfo, flags)
            // writeTypedList writes only the items' own fields and no class names, so the reader
            // needs a matching creator.
            writeTypedList(genres)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
