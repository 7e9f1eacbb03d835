/*
 * Wraps an automatic bookmark, an AutomaticBookmarkType together with a reading Progress, and
 * packs both into a Parcel. writeToParcel stores the enum by its name and the progress as a nested
 * Parcelable. The private creator behind CREATOR reads them back in the same order to rebuild the
 * item.
 */
package com.calvano.digital.library.mobile.android.gui.reader.bookmarks

import android.os.Parcel
import android.os.Parcelable

import com.calvano.digital.library.mobile.android.new_package_structure.progress.model.Progress

class AutomaticBookmarkItem : BookmarkItem {

    val bookmarkType: AutomaticBookmarkType
    val progress: Progress

    constructor(automaticBookmarkType: AutomaticBookmarkType, progress: Progress) {
        this.bookmarkType = automaticBookmarkType
        this.progress = progress
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeString(bookmarkType.name)
        out.writeParcelable(progress, i)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AutomaticBookmarkItem> = AutomaticBookmarkItemCreator()
    }

    private class AutomaticBookmarkItemCreator : Parcelable.Creator<AutomaticBookmarkItem> {

        override fun createFromParcel(parcel: Parcel): AutomaticBookmarkItem {
            // valueOf throws IllegalArgumentException if the stored name matches no constant of
            // the enum.
            return AutomaticBookmarkItem(AutomaticBookmarkType.valueOf(parcel.readString()),
                    parcel.readParcelable(AutomaticBookmarkItem::class.java.classLoader))
        }

        override fun newArray(size: Int): Array<AutomaticBookmarkItem?> {
            return arrayOfNulls(size)
        }
    }
}
