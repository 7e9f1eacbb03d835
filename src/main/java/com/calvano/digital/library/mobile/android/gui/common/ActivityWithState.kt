/*
 * Defines saved state for activities: each exposes a State holding one optional nested Parcelable
 * that can be written to and rebuilt from a Parcel.
 */
package com.calvano.digital.library.mobile.android.gui.common

import android.os.Parcel
import android.os.Parcelable

interface ActivityWithState{
    val state: State

    data class State(val scrollableParcelable: Parcelable? = null) : Parcelable {

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeParcelable(scrollableParcelable, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<State> = object : Parcelable.Creator<State> {
                // Reads back the one field writeToParcel wrote, using this class's loader to
                // resolve the nested Parcelable's class.
                override fun createFromParcel(parcel: Parcel) = State(
                        parcel.readParcelable<Parcelable>(State::class.java.classLoader)
                )

                override fun newArray(size: Int) = arrayOfNulls<State>(size)
            }
        }
    }
}
