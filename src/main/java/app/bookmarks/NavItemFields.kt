package app.bookmarks

import app.asset.PrintAssetEntity
import com.calvano.digital.library.mobile.android.new_package_structure.reader.bookmark.model.Bookmark
import com.calvano.digital.library.mobile.android.the_kraken.data.ReadableType
import navigation.model.BaseModel2
import navigation.model.BookmarkModel
import navigation.model.TableOfContentsModel

/*
 * The names the bookmark and contents list builders use for the navigation rows' fields.
 */

val PrintAssetEntity.readableType: ReadableType? get() = assetFormat

val BaseModel2.title: String? get() = heading

fun BaseModel2.itemId(): String = getId()

val BookmarkModel.pageIndex: Int get() = page ?: 0

val BookmarkModel.parent: String? get() = parentId

val BookmarkModel.imagePath: String? get() = imageSrc

/** A bookmark row: [type] is its depth (1 for a user bookmark under a contents section). */
fun BookmarkModel(
    type: Int,
    title: String?,
    id: String?,
    parent: String?,
    imagePath: String?,
    childCount: Int,
    subtitle: String?,
    bookmark: Bookmark?,
    pageIndex: Int,
): BookmarkModel = BookmarkModel(type, title, false, id, parent, imagePath, false, childCount, subtitle, bookmark, pageIndex)

/** The row, opened (expanded) unless hidden; everything else is kept. */
fun TableOfContentsModel.copy(isHidden: Boolean): TableOfContentsModel = TableOfContentsModel.copy(this, highlighted3, !isHidden, 0x77F)

fun BookmarkModel.copy(isHidden: Boolean): BookmarkModel = BookmarkModel.copy(this, highlighted2, !isHidden, 0x7BF)

/** A contents row, not highlighted and closed. */
fun TableOfContentsModel(
    heading: String,
    depth: Int,
    pageNumber: String,
    subHeading: String?,
    action: navigation.model.ReaderAction?,
    image: com.calvano.digital.library.mobile.android.readium2.libs.shared.CalvanoImage?,
    id: String?,
    parentId: String?,
    childCount: Int,
): TableOfContentsModel = TableOfContentsModel(depth, heading, subHeading, false, id, parentId, image, false, pageNumber, childCount, action)

/** The contents row's image; other rows have none. */
val BaseModel2.image: com.calvano.digital.library.mobile.android.readium2.libs.shared.CalvanoImage?
    get() = (this as? TableOfContentsModel)?.image

/** An EPUB bookmark row (or, with no bookmark, a section header); user bookmarks are highlighted. */
fun BookmarkModel(
    highlighted: Boolean,
    heading: String?,
    id: String?,
    parentId: String?,
    imageSrc: String?,
    count: Int,
    timeStampText: String?,
    bookmark: Bookmark?,
    position: Int?,
): BookmarkModel = BookmarkModel(0, heading, highlighted, id, parentId, imageSrc, false, count, timeStampText, bookmark, position)
