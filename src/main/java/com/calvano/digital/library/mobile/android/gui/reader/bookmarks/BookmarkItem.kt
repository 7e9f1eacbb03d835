/*
 * Sealed base for bookmark entries, making every subclass both Parcelable and Java Serializable.
 */
package com.calvano.digital.library.mobile.android.gui.reader.bookmarks

import android.os.Parcelable

import java.io.Serializable

sealed class BookmarkItem : Parcelable, Serializable {

    companion object {
        private val serialVersionUID: Long = -9170120676983439082L
    }
}
