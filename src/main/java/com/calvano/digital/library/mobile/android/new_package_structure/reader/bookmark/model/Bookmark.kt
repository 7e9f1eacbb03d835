/*
 * Bookmark is a reading position that extends Progress with a title, bookmark type, format, text
 * snippet and table-of-contents index. It can format its creation time for display and write
 * itself into a Parcel, which CREATOR turns back into a Bookmark. The parcel holds the Progress
 * fields first, then the bookmark fields, so whatever reads it must follow the same order.
 */
package com.calvano.digital.library.mobile.android.new_package_structure.reader.bookmark.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.bookmark.BookmarkCreator
import app.bookmark.BookmarkType
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.new_package_structure.progress.model.Progress
import java.text.DateFormat
import java.util.Date

@Keep
class Bookmark(
  override val productId: String,
  override var selleVex: ProductShort_OLD.SelleVex,
  override var createdTimeSeconds: Long,
  override var majorPosition: String,
  override var minorPosition: Double,
  override var lastUpdateTimeMillis: Long = System.currentTimeMillis(),
  override var syncedToServer: Boolean = false,
  override var lastUsedReader: ProductShort_OLD.Format? = null,
  var title: String,
  var type: BookmarkType,
  var format: ProductShort_OLD.Format,
  var snippet: String = "",
  var tocIndex: Int = -1
) : Progress(
  productId = productId,
  selleVex = selleVex,
  createdTimeSeconds = createdTimeSeconds,
  majorPosition = majorPosition,
  minorPosition = minorPosition,
  lastUpdateTimeMillis = lastUpdateTimeMillis,
  syncedToServer = syncedToServer,
  lastUsedReader = lastUsedReader
) {
  /**
   * createdTimeSeconds is in seconds, but Date expects milliseconds, so it is multiplied by 1000
   * and rendered as a medium date and a medium time joined by a comma.
   */
  fun convertTimeForUI(): String =
    "${DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(createdTimeSeconds * 1000L))}, ${DateFormat.getTimeInstance(
      DateFormat.MEDIUM
    ).format(Date(createdTimeSeconds * 1000L))}"

  /**
   * Field order and encoding here form the parcel layout that CREATOR must read back step for
   * step; reordering any write breaks unparcelling.
   */
  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(productId)
    // Enums are stored by name rather than ordinal, so reading them back depends on the enum
    // constant names.
    out.writeString(selleVex.name)
    out.writeLong(createdTimeSeconds)
    out.writeString(majorPosition)
    out.writeDouble(minorPosition)
    out.writeLong(lastUpdateTimeMillis)
    out.writeInt(if (syncedToServer) 1 else 0)
    // The nullable reader is written as a presence flag, 0 alone for null or 1 followed by the
    // enum name.
    if (lastUsedReader == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeString(lastUsedReader!!.name)
    }
    out.writeString(title)
    out.writeString(type.name)
    out.writeString(format.name)
    out.writeString(snippet)
    out.writeInt(tocIndex)
  }

  companion object {

    @JvmField
    val CREATOR: Parcelable.Creator<Bookmark> = BookmarkCreator()

  }
}
