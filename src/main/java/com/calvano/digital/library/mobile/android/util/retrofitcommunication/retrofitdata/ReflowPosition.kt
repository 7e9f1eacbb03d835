/*
 * Pairs a string major position with a double minor position and makes it Parcelable so it can be
 * passed through Android Bundles and Intents.
 */
package com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata

import android.os.Parcel
import android.os.Parcelable

data class ReflowPosition(var majorPosition: String, var minorPosition: Double) : Parcelable {

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ReflowPosition> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(majorPosition)
        out.writeDouble(minorPosition)
    }

    class Creator : Parcelable.Creator<ReflowPosition> {
        override fun createFromParcel(parcel: Parcel): ReflowPosition {
            // Values are read back in the order writeToParcel writes them, string then double, so
            // reordering either side breaks decoding; the !! throws if a null string comes back.
            return ReflowPosition(parcel.readString()!!, parcel.readDouble())
        }
        override fun newArray(size: Int): Array<ReflowPosition?> {
            return arrayOfNulls(size)
        }
    }
}
