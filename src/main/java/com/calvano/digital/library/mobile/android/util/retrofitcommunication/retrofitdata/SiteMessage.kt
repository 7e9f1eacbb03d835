/*
 * Carries a site message (b2bSite, id, title, message text and two Long bounds) across Android
 * Parcels; the Parcel constructor and writeToParcel mirror each other field by field.
 */
package com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata

import android.os.Parcel
import android.os.Parcelable

data class SiteMessage(
    val b2bSite: String,
    val id: String,
    val startDate: Long,
    val endDate: Long,
    val title: String,
    val message: String
) : Parcelable {
    /**
     * The !! makes a null string in the parcel throw NullPointerException rather than yield null
     * fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!, parcel.readString()!!, parcel.readLong(), parcel.readLong(),
        parcel.readString()!!, parcel.readString()!!
    )

    /**
     * The write order must match the read order of the Parcel constructor.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(b2bSite)
        out.writeString(id)
        out.writeLong(startDate)
        out.writeLong(endDate)
        out.writeString(title)
        out.writeString(message)
    }

    /**
     * Zero: the content holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SiteMessage> = object : Parcelable.Creator<SiteMessage> {
            override fun createFromParcel(parcel: Parcel): SiteMessage = SiteMessage(parcel)
            override fun newArray(size: Int): Array<SiteMessage?> = arrayOfNulls(size)
        }
    }
}
