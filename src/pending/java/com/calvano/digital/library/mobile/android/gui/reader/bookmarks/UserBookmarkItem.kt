/*
 * Holds a user-created bookmark with a label, a creation time, a reading progress and an optional
 * note, and moves it through a Parcel. writeToParcel writes the four values in a fixed order. The
 * creator behind CREATOR reads them back in that same order, so a change to one side must be
 * mirrored in the other.
 */
package com.calvano.digital.library.mobile.android.gui.reader.bookmarks

import android.os.Parcel
import android.os.Parcelable

import com.calvano.digital.library.mobile.android.new_package_structure.progress.model.Progress

import org.joda.time.DateTime

class UserBookmarkItem : BookmarkItem {

    val label: String
    val creation: DateTime
    val progress: Progress
    val note: String?

    constructor(label: String, creation: DateTime, progress: Progress, note: String?) {
        this.label = label
        this.creation = creation
        this.progress = progress
        this.note = note
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeString(label)
        // DateTime is written as a Serializable, so the creator casts the result of
        // readSerializable back to DateTime.
        out.writeSerializable(creation)
        out.writeParcelable(progress, i)
        // The note may be null, and writeString accepts a null value.
        out.writeString(note)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<UserBookmarkItem> = UserBookmarkItemCreator()
    }

    private class UserBookmarkItemCreator : Parcelable.Creator<UserBookmarkItem> {

        override fun createFromParcel(parcel: Parcel): UserBookmarkItem {
            return UserBookmarkItem(parcel.readString(), parcel.readSerializable() as DateTime,
                    parcel.readParcelable(UserBookmarkItem::class.java.classLoader),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<UserBookmarkItem?> {
            return arrayOfNulls(size)
        }
    }
}
