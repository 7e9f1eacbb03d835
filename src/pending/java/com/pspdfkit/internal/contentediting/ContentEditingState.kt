/*
 * Saves and restores a single page index through an Android Parcel, so content-editing state can
 * be written out and read back as one int.
 */
package com.pspdfkit.internal.contentediting

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable state of content editing.
 */
internal class ContentEditingState : Parcelable {

    var pageIndex: Int = 0

    constructor(pageIndex: Int) {
        this.pageIndex = pageIndex
    }

    /**
     * Reads back the single int that writeToParcel writes, so any added field must be written and
     * read in the same order on both sides.
     */
    constructor(parcel: Parcel) : this(parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(pageIndex)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ContentEditingState> {
        override fun createFromParcel(parcel: Parcel): ContentEditingState {
            return ContentEditingState(parcel)
        }

        override fun newArray(size: Int): Array<ContentEditingState?> {
            return arrayOfNulls(size)
        }
    }
}
