/*
 * Maps PDF outlines, reader pages and bookmarks to table of contents data. flattenOutline turns
 * the nested outline into one ordered list with generated ids. findUserBookmark matches a page to
 * a user bookmark by its relative position. resolveTocEntry picks the current chapter from reflow
 * links once reflow is ready, or from the PDF outline when the product is only reflowable.
 */
package app.toc

import app.bookmark.BookmarkType
import app.navigation3.DoublePage
import app.navigation3.PageSelection
import app.navigation3.PageSide
import app.navigation3.SinglePage
import app.reflow.ChapterShortInfo
import app.reflow.ReflowRepository
import com.calvano.digital.library.mobile.android.new_package_structure.reader.bookmark.model.Bookmark
import com.calvano.digital.library.mobile.android.pdf.utils.MetaOutlineElement
import com.pspdfkit.annotations.actions.GoToAction
import com.pspdfkit.document.OutlineElement

object TocResolver {
    /**
     * Walks the tree depth first and appends parents before their children. Ids chain sibling
     * positions, so the second child of "root_0" gets "root_0_1".
     */
    fun flattenOutline(
        outlineElements: List<OutlineElement>,
        tempList: MutableList<MetaOutlineElement>,
        level: Int,
        parentId: String,
    ) {
        outlineElements.forEachIndexed { index, element ->
            val elementId = "${parentId}_$index"
            // The index still counts skipped siblings, so ids can have gaps. A non-GoToAction
            // element is dropped together with its whole subtree.
            if (element.action is GoToAction) {
                tempList.add(MetaOutlineElement(elementId, parentId, element, level))
                flattenOutline(element.children, tempList, level + 1, elementId)
            }
        }
    }

    fun findUserBookmark(
        totalPages: Int,
        pageIndex: Int,
        bookmarks: List<Bookmark>,
    ): Bookmark? {
        val safeTotal = totalPages.coerceAtLeast(0)
        val page = pageIndex + 1
        // The position is the one-based page over the page count, so index 4 of 10 gives 0.5. A
        // count of zero or less gives 0.0, and a match needs exact double equality.
        val minorPosition = if (safeTotal == 0) 0.0 else (page.toDouble() / safeTotal).coerceIn(0.0, 1.0)
        return bookmarks.firstOrNull {
            it.type == BookmarkType.USER_GENERATED && it.minorPosition == minorPosition
        }
    }

    suspend fun resolveTocEntry(
        productId: String,
        outline: List<OutlineElement>,
        reflow: ReflowRepository,
        pageIndex: Int,
        selection: PageSelection,
    ): ChapterShortInfo? = when {
        reflow.isReflowReady(productId) -> {
            val links = reflow.links
            // On a double page spread, the active side decides which page is looked up.
            val targetPage = when (selection) {
                is DoublePage -> when (selection.activePage) {
                    PageSide.LEFT -> selection.pageIndexLeft
                    PageSide.RIGHT -> selection.pageIndexRight
                }

                is SinglePage -> pageIndex
                else -> pageIndex
            }
            // Links without a page number are skipped. With pages 1, 5 and 9 in id order and
            // target 6, the entry on page 5 wins. If nothing matches, the first link with an href
            // is used, and with neither the function returns null.
            val nav = links
                .sortedBy { it.id }
                .lastOrNull { (it.calvanoTocExtension?.pageNumber ?: return@lastOrNull false).toInt() <= targetPage }
                ?: links.firstOrNull { !it.href.isNullOrBlank() }
                ?: return null
            val parent = links.firstOrNull { it.id == nav.parentId }
            ChapterShortInfo(
                nav.title.orEmpty(),
                parent?.title ?: nav.title.orEmpty(),
                nav.id,
                nav.parentId,
            )
        }

        reflow.isReflowable(productId) -> {
            // Outline order is taken as given here, with no sorting. If no element matches, both
            // titles are empty strings.
            val nav = outline.lastOrNull { ((it.action as? GoToAction)?.pageIndex ?: return@lastOrNull false) <= pageIndex }
            ChapterShortInfo(
                nav?.title.orEmpty(),
                nav?.title.orEmpty(),
                null,
                null,
            )
        }

        else -> null
    }
}
