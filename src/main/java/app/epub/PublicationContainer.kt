package app.epub

import com.calvano.digital.library.mobile.android.readium2.libs.shared.Link
import epub.PublicationLayout
import java.io.Serializable

/**
 * An opened EPUB: its metadata, the reading order of its resources, its table of contents,
 * landmarks and guide, and every other link of the package.
 */
class PublicationContainer : Serializable {
    var metadata: Metadata = Metadata()
    var readingOrder: MutableList<Link> = mutableListOf()
    var links: MutableList<Link> = mutableListOf()
    var tableOfContents: MutableList<Link> = mutableListOf()
    var landmarks: MutableList<Link> = mutableListOf()
    var guide: MutableList<Link> = mutableListOf()

    /**
     * Package facts kept while parsing, such as "rootfile", the path of the package document.
     */
    var internalData: MutableMap<String, String> = mutableMapOf()

    /**
     * "ltr" or "rtl".
     */
    var readingProgression: String = "ltr"

    /**
     * Where the publication is served from; it names the product.
     */
    var baseUrl: String? = null

    /**
     * The text direction the pages are styled for ("ltr", "rtl", "cjkv", "cjkh").
     */
    var rootDirectory: String? = null

    /**
     * The text settings the publication's writing mode locks (TextStyleSupport), each with its
     * flag; a setting missing here stays adjustable.
     */
    var localizedTitles: Map<TextPreference, Boolean> = emptyMap()

    /**
     * Reflowable resources are scrolled rather than paged.
     */
    var scrollMode: Boolean = false

    val spine: List<Link>
        get() = readingOrder

    val isFixedLayout: Boolean
        get() = metadata.layout == PublicationLayout.Fixed

    fun title(): String = metadata.title()

    /**
     * The first link that matches, looked for in the package links, the reading order and the
     * table of contents (where the server puts the manifest's "self" link).
     */
    fun link(predicate: (Link) -> Boolean): Link? =
        links.firstOrNull(predicate) ?: readingOrder.firstOrNull(predicate) ?: tableOfContents.firstOrNull(predicate)

    /**
     * The reading-order index of the resource with this href, matched without its fragment.
     */
    fun resourceIndex(href: String?): Int? {
        val path = href?.substringBefore("#") ?: return null
        val index = readingOrder.indexOfFirst { it.href?.substringBefore("#") == path }
        return if (index >= 0) index else null
    }

    /**
     * The link of a resource from its served URL, which ends with the resource's href.
     */
    fun findLinkByResourceUrl(url: String): Link? {
        val path = url.substringBefore("#")
        return readingOrder.firstOrNull { link -> link.href?.let { path.endsWith(it.removePrefix("/")) } == true }
            ?: links.firstOrNull { link -> link.href?.let { path.endsWith(it.removePrefix("/")) } == true }
    }
}
