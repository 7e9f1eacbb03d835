package app.reflow

import app.epub.Locator
import com.calvano.digital.library.mobile.android.pdf.utils.ReplicaMap
import com.calvano.digital.library.mobile.android.readium2.libs.shared.Link
import navigation.model.ReadiumAction
import navigation.model.TableOfContentsModel

/**
 * A magazine issue read as reflowed text: the product and its replica map, which tells which
 * EPUB resource hrefs belong to which PDF page.
 */
class ReflowAsset(
    val id: String?,
    val productId: String,
    val isReplica: Boolean,
    val replicaMap: ReplicaMap,
    val title: String
)

/**
 * The reading spine of a replica issue, cut by PDF page. With isPartialHrefsWorkaround the
 * '#' part of each href is dropped, so partial hrefs of one resource count as that resource.
 */
class ReplicaSpine(val asset: ReflowAsset, val isPartialHrefsWorkaround: Boolean) {

    /** orig is the PDF page index of the replica map, page the one-based page in reading order. */
    data class PageKey(val orig: Int, val page: Int)

    data class TitledRef(val orig: Int, val page: Int, val href: String)

    /** Per page key, the page's resource hrefs in reading order. */
    class TitledSpine(val resourceHrefs: Map<PageKey, List<String>>)

    /** Null when the replica map has no pages. */
    fun makeTitledSpine(): TitledSpine? {
        val pages = asset.replicaMap.pages.sortedBy { it.pageIndex }
        if (pages.isEmpty()) return null
        val hrefs = LinkedHashMap<PageKey, List<String>>()
        pages.forEachIndexed { index, page ->
            hrefs[PageKey(page.pageIndex, index + 1)] = page.blocks.map { block ->
                if (isPartialHrefsWorkaround) block.chapter.substringBefore("#") else block.chapter
            }.filter { it.isNotBlank() }.distinct()
        }
        return TitledSpine(hrefs)
    }

    /**
     * One entry per page key, in page order. An entry leads to the first href of its page and has
     * no action when the page has none. The heading is the page's title in the nav map, or its
     * page number.
     */
    fun getPartitionedPages(refs: Map<PageKey, List<TitledRef>>): List<TableOfContentsModel> =
        refs.entries.sortedBy { it.key.page }.map { (key, pageRefs) ->
            val heading = asset.replicaMap.navNap.pageToTextView?.get(key.orig) ?: key.page.toString()
            val action = pageRefs.firstOrNull()?.let { ref ->
                Locator.fromLink(Link().apply { href = ref.href }, heading)?.let { ReadiumAction(it) }
            }
            TableOfContentsModel(0, heading, null, false, "${key.orig}", asset.productId, null, false, key.page.toString(), 0, action)
        }
}

/** The link a page entry leads to, or null for an entry without a place in the EPUB. */
val TableOfContentsModel.link: Link?
    get() = (action as? ReadiumAction)?.locator?.let { locator ->
        Link().also {
            it.href = locator.href
            it.title = locator.title
            it.id = id3
            it.parentId = parentId3
        }
    }

/** The resource hrefs of all pages, each once, in page order. */
val ReplicaMap.readingOrder: MutableList<Link>
    get() = pages.sortedBy { it.pageIndex }
        .flatMap { page -> page.blocks.map { it.chapter } }
        .filter { it.isNotBlank() }
        .distinct()
        .mapTo(mutableListOf()) { Link().apply { href = it } }
