/*
 * Parcelable errors from web calls. Standard holds a message, the raw error text and a
 * ResultStatus code, and SSO holds an error and its description. getError returns the message from
 * either subtype. Each subtype writes its fields to a Parcel, and its CREATOR reads them back in
 * the same order, so the write and read sequences must change together.
 */
package com.calvano.digital.library.mobile.android.the_kraken.tacles.webtacle

import android.os.Parcel
import android.os.Parcelable
import app.result.ResultStatus

sealed class WebCallError : Parcelable {

    fun getError(): String {
        // This when is exhaustive over the sealed subtypes, so adding a subtype without a branch
        // fails to compile.
        return when (this) {
            is Standard -> error
            is SSO -> error
        }
    }

    data class Standard(@JvmField val error: String, val rawError: String, val code: ResultStatus) : WebCallError() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(error)
            dest.writeString(rawError)
            // The enum is stored by name and restored with valueOf, so an unknown name throws
            // IllegalArgumentException.
            dest.writeString(code.name)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Standard> {
                override fun createFromParcel(source: Parcel) =
                    Standard(source.readString()!!, source.readString()!!, ResultStatus.valueOf(source.readString()!!))

                override fun newArray(size: Int) = arrayOfNulls<Standard>(size)
            }
        }
    }

    data class SSO(@JvmField val error: String, val errorDescription: String) : WebCallError() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(error)
            dest.writeString(errorDescription)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<SSO> {
                // Reads error and then errorDescription, matching the write order in
                // writeToParcel.
                override fun createFromParcel(source: Parcel) = SSO(source.readString()!!, source.readString()!!)

                override fun newArray(size: Int) = arrayOfNulls<SSO>(size)
            }
        }
    }

}
