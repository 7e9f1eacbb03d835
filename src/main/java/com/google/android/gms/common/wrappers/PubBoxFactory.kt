/*
 * Builds a PubBox from a downloaded book in one pass through open. The OPF path comes from
 * META-INF/container.xml. The OPF's manifest becomes an id-to-Link map that later steps draw on:
 * media overlays, the guide, the spine's reading order with per-item layout, and the table of
 * contents from the nav document or else the NCX. resolve makes every href book-absolute and clock
 * turns SMIL times into seconds. Any failure outside a single media overlay gives null.
 */
package com.google.android.gms.common.wrappers

import app.content.EpubContentOpener
import app.epub.AudioReference
import app.epub.MediaOverlayNode
import app.epub.MediaOverlays
import app.epub.PublicationContainer
import app.epub2.PubBox
import app.log.AppLog
import com.calvano.digital.library.mobile.android.readium2.libs.shared.Link
import epub.PublicationLayout
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element
import org.jsoup.parser.Parser

/**
 * Opens a downloaded EPUB (a zip file or an unpacked folder) and reads its package document:
 * metadata, manifest, spine (the reading order) and table of contents (EPUB 3 nav document or
 * EPUB 2 NCX). Hrefs are absolute inside the book, like "/OEBPS/chapter1.xhtml".
 */
object PubBoxFactory {

    /**
     * Returns null, after reporting why, when the book cannot be opened or read.
     */
    @JvmStatic
    fun open(opener: EpubContentOpener, path: String, productId: String, isPreview: Boolean, reload: Boolean): PubBox? {
        return try {
            val container = opener.openBook(path)
            // Only the first rootfile is used; its full-path, like "OEBPS/content.opf", is
            // relative to the book root.
            val rootFile = xml(String(container.data("META-INF/container.xml")))
                .getElementsByTag("rootfile").firstOrNull()?.attr("full-path")
                ?: throw IllegalStateException("No rootfile in META-INF/container.xml")
            val opf = xml(String(container.data(rootFile)))
            // An unpacked folder is an EPUB container too; the book server serves only those.
            container.source.mimetype = "application/epub+zip"
            // "OEBPS/content.opf" gives "OEBPS"; an OPF at the root gives "", so its hrefs resolve
            // straight under "/".
            val opfFolder = rootFile.substringBeforeLast("/", "")

            val publication = PublicationContainer()
            publication.internalData["rootfile"] = rootFile
            publication.baseUrl = productId
            readMetadata(opf, publication, productId)

            // Keeps manifest order for the guide; a repeated id replaces the earlier link's value.
            val manifest = LinkedHashMap<String, Link>()
            for (item in opf.getElementsByTag("item")) {
                val link = Link()
                link.id = item.attr("id")
                // With opfFolder "OEBPS", "Text/ch1.xhtml" becomes "/OEBPS/Text/ch1.xhtml".
                link.href = resolve(opfFolder, item.attr("href"))
                // The key a reading position or bookmark names the resource by.
                link.shortUri = link.href
                link.typeLink = item.attr("media-type")
                // Space-separated, so "nav scripted" gives two rels; the "nav" rel is what finds
                // the nav document below.
                item.attr("properties").takeIf { it.isNotBlank() }?.let { link.rel = it.split(" ") }
                manifest[item.attr("id")] = link
            }
            // A second pass is needed because an overlay item can appear after the item naming it;
            // an unknown overlay id leaves mediaOverlay null.
            for (item in opf.getElementsByTag("item")) {
                val overlayId = item.attr("media-overlay")
                if (overlayId.isNotBlank()) manifest[item.attr("id")]?.mediaOverlay = manifest[overlayId]?.href
            }
            for (link in manifest.values) {
                val smilHref = link.mediaOverlay ?: continue
                try {
                    // Hrefs are absolute but container paths have no leading slash. A bad SMIL
                    // file is reported and the book opens without that overlay.
                    link.mediaOverlays = readSmil(String(container.data(smilHref.removePrefix("/"))), smilHref)
                } catch (e: Exception) {
                    AppLog.reportExceptionWithMessage("Could not read media overlay $smilHref of $productId", e)
                }
            }
            publication.guide.addAll(manifest.values)

            val spine = opf.getElementsByTag("spine").firstOrNull()
            // Only "rtl" is recorded; any other value leaves the publication's default.
            if (spine?.attr("page-progression-direction") == "rtl") publication.readingProgression = "rtl"
            for (itemref in opf.getElementsByTag("itemref")) {
                val link = manifest[itemref.attr("idref")] ?: continue
                for (property in itemref.attr("properties").split(" ")) {
                    // If both properties appear, the one later in the list wins; other properties
                    // are ignored.
                    if (property == "rendition:layout-pre-paginated") link.properties.layout = "fixed"
                    if (property == "rendition:layout-reflowable") link.properties.layout = "reflowable"
                }
                publication.readingOrder.add(link)
            }
            publication.links.addAll(publication.readingOrder)

            val nav = manifest.values.firstOrNull { "nav" in it.rel }
            // Without a spine, or when its toc id is not in the manifest, the first item typed as
            // NCX is used.
            val ncx = spine?.attr("toc")?.let { manifest[it] }
                ?: manifest.values.firstOrNull { it.typeLink == "application/x-dtbncx+xml" }
            if (nav != null) {
                readNav(String(container.data(nav.href!!.removePrefix("/"))), nav.href!!, publication)
            }
            // The NCX is read only when the nav document gave no entries, so a book with both uses
            // its nav.
            if (publication.tableOfContents.isEmpty() && ncx != null) {
                readNcx(String(container.data(ncx.href!!.removePrefix("/"))), ncx.href!!, publication)
            }
            // A reading-order link is titled as the first contents entry that names its resource.
            for (link in publication.readingOrder) {
                tocTitle(publication.tableOfContents, link.href)?.let { link.title = it; link.titleFromToc = it }
            }

            PubBox().also {
                it.publication = publication
                it.container = container
            }
        } catch (e: Exception) {
            AppLog.reportExceptionWithMessage("Could not open EPUB $productId at $path", e)
            null
        }
    }

    /**
     * The XML parser keeps tag and attribute case, which lookups such as "navMap", "navPoint" and
     * "clipBegin" rely on. No base URI is needed since hrefs are resolved here.
     */
    private fun xml(text: String): Document = Jsoup.parse(text, "", Parser.xmlParser())

    private fun readMetadata(opf: Document, publication: PublicationContainer, productId: String) {
        val metadata = publication.metadata
        val uniqueId = opf.getElementsByTag("package").firstOrNull()?.attr("unique-identifier")
        val identifiers = opf.getElementsByTag("dc:identifier")
        // Prefers the dc:identifier whose id the package's unique-identifier names, then the first
        // one; a missing or blank one falls back to productId.
        metadata.identifier = (identifiers.firstOrNull { it.id() == uniqueId } ?: identifiers.firstOrNull())
            ?.text()?.takeIf { it.isNotBlank() } ?: productId
        metadata.mainTitle = opf.getElementsByTag("dc:title").firstOrNull()?.text()
        metadata.languages = opf.getElementsByTag("dc:language").map { it.text() }.toMutableList()
        // The EPUB 3 rendition:layout meta comes first; otherwise a fixed-layout meta with content
        // "true" counts as "pre-paginated". Anything else leaves the default layout.
        val layout = opf.getElementsByTag("meta").firstOrNull { it.attr("property") == "rendition:layout" }?.text()
            ?: opf.getElementsByTag("meta").firstOrNull { it.attr("name") == "fixed-layout" }
                ?.attr("content")?.let { if (it == "true") "pre-paginated" else null }
        if (layout == "pre-paginated") metadata.layout = PublicationLayout.Fixed
    }

    /**
     * The EPUB 3 table of contents: the nav element typed "toc", its nested ordered lists.
     */
    private fun readNav(text: String, navHref: String, publication: PublicationContainer) {
        val document = xml(text)
        val toc = document.getElementsByTag("nav").firstOrNull { it.attr("epub:type") == "toc" }
            ?: document.getElementsByTag("nav").firstOrNull() ?: return
        // Only an ol directly under the nav is read; a nav without one adds nothing.
        val list = toc.children().firstOrNull { it.tagName() == "ol" } ?: return
        // Entries are relative to the nav document: "/OEBPS/nav.xhtml" gives folder "OEBPS".
        publication.tableOfContents.addAll(navItems(list, navHref.substringBeforeLast("/", "").removePrefix("/")))
    }

    private fun navItems(list: Element, folder: String): List<Link> = list.children()
        .filter { it.tagName() == "li" }
        .mapNotNull { item ->
            val anchor = item.children().firstOrNull { it.tagName() == "a" || it.tagName() == "span" } ?: return@mapNotNull null
            val link = Link()
            link.title = anchor.text()
            link.titleFromToc = anchor.text()
            anchor.attr("href").takeIf { it.isNotBlank() }?.let { link.href = resolve(folder, it) }
            item.children().firstOrNull { it.tagName() == "ol" }?.let { link.children = navItems(it, folder).toMutableList() }
            link
        }

    /**
     * Depth first: an entry is checked before its children, and earlier entries before later ones.
     * The fragment is stripped, so "/OEBPS/ch1.xhtml#s2" matches "/OEBPS/ch1.xhtml".
     */
    private fun tocTitle(entries: List<Link>, href: String?): String? = entries.firstNotNullOfOrNull {
        (if (it.href?.substringBefore("#") == href) it.title else null) ?: tocTitle(it.children, href)
    }

    /**
     * The EPUB 2 table of contents: the NCX nav map's nested nav points.
     */
    private fun readNcx(text: String, ncxHref: String, publication: PublicationContainer) {
        val navMap = xml(text).getElementsByTag("navMap").firstOrNull() ?: return
        publication.tableOfContents.addAll(navPoints(navMap, ncxHref.substringBeforeLast("/", "").removePrefix("/")))
    }

    private fun navPoints(parent: Element, folder: String): List<Link> = parent.children()
        .filter { it.tagName() == "navPoint" }
        .map { point ->
            val link = Link()
            // Searches all descendants, so the first navLabel in document order is used, or ""
            // when there is none.
            val label = point.getElementsByTag("navLabel").firstOrNull()?.text() ?: ""
            link.title = label
            link.titleFromToc = label
            point.children().firstOrNull { it.tagName() == "content" }?.attr("src")
                ?.takeIf { it.isNotBlank() }?.let { link.href = resolve(folder, it) }
            // Recurses over direct navPoint children only; a leaf gets an empty list.
            link.children = navPoints(point, folder).toMutableList()
            link
        }

    /**
     * A SMIL media overlay: each par element pairs a text fragment ("/OEBPS/ch1.xhtml#p1") with
     * the audio clip read aloud for it, in document order.
     */
    private fun readSmil(text: String, smilHref: String): MediaOverlays {
        val folder = smilHref.substringBeforeLast("/", "").removePrefix("/")
        val overlays = MediaOverlays()
        for (par in xml(text).getElementsByTag("par")) {
            // A par without a text src is skipped; one without audio still gives a node, with null
            // audio.
            val textSrc = par.getElementsByTag("text").firstOrNull()?.attr("src")?.takeIf { it.isNotBlank() } ?: continue
            val audio = par.getElementsByTag("audio").firstOrNull()?.let {
                // A missing clipBegin starts at 0.0 and a missing clipEnd gives Double.MAX_VALUE.
                AudioReference(resolve(folder, it.attr("src")), clock(it.attr("clipBegin"), 0.0), clock(it.attr("clipEnd"), Double.MAX_VALUE))
            }
            overlays.nodes.add(MediaOverlayNode(resolve(folder, textSrc), audio))
        }
        return overlays
    }

    /**
     * A SMIL clock value in seconds: "0:01:02.5", "01:02.5", "62.5s", "62500ms", "1.5min", "1h"
     * or a bare number of seconds. An absent value gives missing (a clip without clipEnd plays to
     * the end of its file).
     */
    private fun clock(value: String, missing: Double): Double {
        val v = value.trim()
        // Colon forms fold left to right: "0:01:02.5" gives 0, then 1, then 1 * 60 + 2.5 = 62.5. A
        // malformed number throws NumberFormatException, which drops the whole overlay in open.
        return when {
            v.isEmpty() -> missing
            ":" in v -> v.split(":").fold(0.0) { total, part -> total * 60 + part.toDouble() }
            // The "ms" case must come before "s", which every "ms" value also ends with: "62500ms"
            // gives 62.5.
            v.endsWith("ms") -> v.removeSuffix("ms").toDouble() / 1000
            v.endsWith("min") -> v.removeSuffix("min").toDouble() * 60
            v.endsWith("h") -> v.removeSuffix("h").toDouble() * 3600
            v.endsWith("s") -> v.removeSuffix("s").toDouble()
            else -> v.toDouble()
        }
    }

    /**
     * The absolute path of href taken relative to folder: "OEBPS" and "../Images/a.png" give
     * "/Images/a.png". A "#fragment" is kept.
     */
    private fun resolve(folder: String, href: String): String {
        val fragment = href.substringAfter("#", "")
        val path = href.substringBefore("#")
        val segments = ArrayList<String>()
        // With folder "" and href "../a.xhtml", the ".." has nothing to pop and is dropped, giving
        // "/a.xhtml". Empty and "." segments are dropped too.
        for (segment in (if (folder.isEmpty()) path else "$folder/$path").split("/")) {
            when (segment) {
                "", "." -> {}
                ".." -> if (segments.isNotEmpty()) segments.removeAt(segments.size - 1)
                else -> segments.add(segment)
            }
        }
        val absolute = "/" + segments.joinToString("/")
        return if (fragment.isEmpty()) absolute else "$absolute#$fragment"
    }
}
