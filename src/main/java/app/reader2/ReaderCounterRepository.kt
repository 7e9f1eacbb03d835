/*
 * Stores reader counters per product id and fingerprint through a DAO, and runs a text search over
 * the spine documents of the open publication. For a search, extractSpineText opens each spine
 * item from the session container. parseSpineHtml parses it with Jsoup and finds the start offsets
 * of matches, stopping at 300 results in all. parseSpineItems maps each offset to a text node,
 * groups hits by fragment and builds snippets around each hit. Each hit is then pointed at an
 * element in parallel. saveCounts fills in any missing parts of a counter from the saved row
 * before inserting it.
 */
package app.reader2

import com.calvano.digital.library.mobile.android.readium2.libs.shared.Link
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia
import app.request.ReaderCounterEntity
import app.request.ReaderCounterModel
import app.data.MultiDatabaseManager
import app.epub.Locator
import app.epub.PublicationContainer
import app.log.AppLog
import app.context.AppComponent
import app.context.AppContext
import dagger.hilt.android.EntryPointAccessors
import app.sync.results.SearchResultGroup
import app.sync.results.SearchResult2
import app.reader3.BlankRewriter
import app.reader3.NodeIndexer
import app.reader3.PairRewriter
import app.reader3.RegexRewriter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import org.jsoup.nodes.TextNode
import org.jsoup.select.NodeVisitor
import org.xml.sax.SAXException
import java.io.IOException
import java.io.InputStream
import java.util.LinkedList
import java.util.TreeMap
import java.util.regex.Pattern
import kotlin.math.min

class ReaderCounterRepository(private val database: MultiDatabaseManager) : DownloadCatalog {
    companion object {
        /**
         * Log tag used by every report in this class; it takes the simple name of the interface,
         * not of this class.
         */
        val TAG: String = DownloadCatalog::class.java.simpleName
    }

    // Text following a match: the rest of the match's node, then the next nodes, up to 25 chars
    private fun extractSnippet(limit: Int, startPos: Int, matchText: List<TextNode>): String {
        // limit is the index of the match's last character in this node. For a 40-character node
        // and limit 9, the first part is substring(10, 35), which is 25 characters. If the match
        // ends at or past the node's last index, the first part is empty.
        val nodeWholeText = matchText[startPos].wholeText
        var snippet = if (nodeWholeText.indices.last > limit) {
            nodeWholeText.substring(
                min(nodeWholeText.indices.last, limit + 1),
                min(nodeWholeText.indices.last, limit + 25) + 1
            )
        } else {
            ""
        }
        var snippetLength = 25 - snippet.length
        for (i in startPos + 1..<matchText.size) {
            if (snippetLength <= 0) break
            val s: String = matchText[i].wholeText
            // The pre-decrement makes endIndex one less than the number of characters still
            // wanted, so exactly that many are taken. An empty node adds nothing.
            val endIndex = --snippetLength
            snippet += s.substring(0, min(s.length - 1, endIndex) + 1)
            snippetLength = 25 - snippet.length
        }
        return snippet
    }

    suspend fun readPublication(publicationSourceFromCache: String): Element {
        yield()
        // The string is parsed on the IO dispatcher, after yield gives other coroutines a turn.
        return withContext(Dispatchers.IO) { readStreamText(publicationSourceFromCache.byteInputStream()) }
    }


    override suspend fun updateCounter(productId: String, fingerprint: Int?) {
        // With no fingerprint, the DAO's deleteProduct is called for the whole product id.
        // Otherwise deleteProductFingerprint is called for that one pair.
        if (fingerprint == null) {
            getDatabase().deleteProduct(productId)
        } else {
            getDatabase().deleteProductFingerprint(productId, fingerprint)
        }
    }

    /**
     * Returns null unless the counter for this product and fingerprint is already saved.
     * @return the saved value of the counter
     */
    override suspend fun findCounter(fingerprint: Int, productId: String): ReaderCounterModel? {
        return getDatabase().getByProduct(productId, fingerprint)?.let {
            // The DAO row is cast to ReaderCounterEntity before it is mapped.
            ResultMapperKt.toReaderResult(it as ReaderCounterEntity)
        }
    }

    override suspend fun observeCounter(fingerprint: Int, productId: String): Flow<ReaderCounterModel?> =
        getDatabase().observeByProduct(productId, fingerprint).map { it?.let { entity -> ResultMapperKt.toReaderResult(entity as ReaderCounterEntity) } }

    override suspend fun saveCounts(readerCounter: ReaderCounterModel) {
        var counter = readerCounter
        // Takes missing anchor or counting results over from the saved counter
        if (readerCounter.anchorResults == null || readerCounter.countingResults == null) {
            // Only one lookup is made, and only when at least one of the two parts is missing. If
            // nothing is saved, the null parts stay null and are stored as empty lists.
            val saved = findCounter(readerCounter.fingerprint, readerCounter.productId)
            if (counter.anchorResults == null && saved?.anchorResults != null) {
                counter = ReaderCounterModel(counter.productId, counter.fingerprint, counter.pages, counter.countingResults, saved.anchorResults, counter.finished)
            }
            if (counter.countingResults == null && saved?.countingResults != null) {
                counter = ReaderCounterModel(counter.productId, counter.fingerprint, counter.pages, saved.countingResults, counter.anchorResults, counter.finished)
            }
        }
        val dao = getDatabase()
        val entity = counter.run {
            val countedPages = countingResults?.pagesByIndex?.let {
                // The TreeMap orders the pages by index key. Only the values are stored, so their
                // position in the list stands for the key.
                TreeMap(it).map { page -> page.value.toString() }
            }
            // Each href and percentage pair is stored as one string joined by "++".
            val linkLoad = anchorResults?.hrefPercentages?.map { anchor -> "${anchor.first}++${anchor.second}" }
            ReaderCounterEntity(productId, fingerprint, pages, countedPages.orEmpty(), linkLoad.orEmpty(), finished)
        }
        dao.insert(arrayOf(entity))
    }

    override suspend fun countCounter(fingerprint: Int, productId: String): Int {
        // This is an existence check, so the result is 0 or 1.
        return if (getDatabase().getByProduct(productId, fingerprint) != null) 1 else 0
    }

    suspend fun parseSpineItems(spineIndex: Int, pubdoc: Element, href: Link, spineItems: List<Pair<Int, String>>, spineStripped: String, hfs: LinkedList<Locator>, toc: List<Any>): List<SearchResultGroup> {
        val textNodes = withContext(Dispatchers.IO) {
            // The visitor's head callback runs in pre-order, so text nodes are collected in
            // document order.
            ArrayList<TextNode>().also { nodes ->
                pubdoc.traverse(object : NodeVisitor { override fun head(node: Node, depth: Int) {
                    if (node is TextNode) nodes.add(node)
                } override fun tail(node: Node, depth: Int) {} })
            }
        }
        val texts = hfs.map {
            // When the locator has no fragment, the part of the href after "#" is used. If the
            // href has no "#", the value is "#".
            it.locations?.fragment ?: it.href.substringAfter("#", "#")
        }
        val nodeIndexer = NodeIndexer(ArrayList(texts))
        withContext(Dispatchers.IO) {
            nodeIndexer.indexTree(pubdoc)
        }
        var textIndex = 0
        var resultIndex = 0
        // textIndex is 0 here, so this starts at 0.
        var nodeOffset = textNodes.take(textIndex).sumOf { it.wholeText.length }
        val results = ArrayList<SearchResultGroup>()
        var currentGroup: SearchResultGroup? = null
        var currentFragment: String? = null
        withContext(Dispatchers.IO) {
            if (textNodes.isEmpty()) return@withContext
            // The node walk only moves forward, so it relies on matcher.find giving positions in
            // ascending order. Positions are treated as offsets into the joined text of textNodes.
            for ((position, query) in spineItems) {
                // Moves on to the text node that holds the match
                while (textIndex < textNodes.size - 1 &&
                    position >= nodeOffset + textNodes[textIndex].wholeText.length
                ) {
                    nodeOffset += textNodes[textIndex].wholeText.length
                    // Example: for nodes of length 10, 5 and 20, position 17 moves on twice to the
                    // third node, with nodeOffset 15 and offset 2. The walk stops at the last
                    // node, so a later position stays there.
                    textIndex++
                }
                val offset = position - nodeOffset
                val fragment = nodeIndexer.fragmentOf(textNodes[textIndex])
                // A new group is started whenever the fragment differs from the previous hit's
                // fragment. So a fragment that comes back after another one gets a second group.
                if (currentGroup == null || fragment != currentFragment) {
                    currentFragment = fragment
                    currentGroup = SearchResultGroup(href, toc, hfs, fragment).also { results.add(it) }
                }
                currentGroup?.addResult(
                    spineIndex,
                    resultIndex++,
                    query,
                    textNodes[textIndex].wholeText.take(offset).takeLast(25),
                    extractSnippet(offset + spineStripped.length - 1, textIndex, textNodes)
                )
            }
        }
        return results
    }

    suspend fun parseSpineHtml(
        spineInputStream: InputStream,
        spineStripped: String,
        spineIndex: Int,
        href: Link,
        hfs: LinkedList<Locator>,
        toc: List<Any>,
        count: Int
    ): List<SearchResultGroup> {
        val arrayList = ArrayList<SearchResultGroup>()
        val pubdoc = readStreamText(spineInputStream)
        val spineText = pubdoc.wholeText()
        val matcher = Pattern.compile(
            com.google.firebase.heartbeatinfo.e_2.tokenize(
                spineStripped,
                listOf<RegexRewriter>(BlankRewriter(), PairRewriter(1), PairRewriter(0))
            )
        ).matcher(spineText)
        var matchCount = 0
        val arrayList2 = ArrayList<Pair<Int, String>>()
        // count is the number of results already collected for the book. For example, a count of
        // 280 allows at most 20 matches in this spine item.
        val iMaxCountPerSpine = 300 - count
        val spineMatches = withContext(Dispatchers.IO) {
            while (matcher.find() && matchCount < iMaxCountPerSpine) {
                // Each hit records its start offset with the query text, not the text the pattern
                // actually matched.
                arrayList2.add(matcher.start() to spineStripped)
                matchCount++
            }
            arrayList2
        }
        if (spineMatches.isEmpty()) {
            return arrayList
        }
        val spineItems = parseSpineItems(spineIndex, pubdoc, href, spineMatches, spineStripped, hfs, toc)
        // Every hit runs locate as its own coroutine on IO. awaitAll holds the return until all
        // nodes are set.
        val scope = CoroutineScope(Dispatchers.IO)
        val arrayList3 = ArrayList<Deferred<*>>()
        val elementNodes = ArrayList<Node>()
        elementNodes.addAll(pubdoc.getAllElements())
        spineItems.forEach { spineItem ->
            spineItem.searchResults.forEach { searchResult ->
                arrayList3.add(scope.async { searchResult.locate(elementNodes) })
            }
        }
        arrayList3.awaitAll()
        arrayList.addAll(spineItems)
        return arrayList
    }


    suspend fun readStreamText(inputStream: InputStream): Element {
        return withContext(Dispatchers.IO) {
            // With a null charset, Jsoup detects the encoding from a BOM or meta tag and falls
            // back to UTF-8. use closes the stream after parsing.
            inputStream.use { Jsoup.parse(it, null, "") }
        }
    }

    override suspend fun runTransaction() {
        // Despite its name, this removes every counter row.
        getDatabase().deleteAll()
    }

    /**
     * The DAO is fetched afresh on each call.
     */
    suspend fun getDatabase() = database.getDatabase(null).readerCounterDao()

    override suspend fun extractSpineText(publicationSpine: PrintMedia, publicationContainer: PublicationContainer, query: String, spineStripped: String, spineInputStream: String, hfs: LinkedList<Locator>, toc: List<Any>): List<SearchResultGroup> {
        // The spine documents are read from the opened book's container.
        val fetcher = withContext(Dispatchers.IO) {
            (EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java).epubSessionProvider.get() as EpubSession).pubBox?.container
        } ?: return ArrayList()
        val hashMap = ArrayList<SearchResultGroup>()
        var spineStream: InputStream? = null
        // The query string arrives here as spineInputStream and is passed on as spineStripped. An
        // empty query gives no results.
        if (spineInputStream.length <= 0) {
            return hashMap
        }

        publicationContainer.spine.forEachIndexed { index, next ->
            val nextHref = next.href
            if (nextHref != null) {
                try {
                    // No further spine items are read once 300 results are collected
                    if (hashMap.sumOf { it.searchResults.size } < 300) {
                        // The spine href is opened without its leading "/".
                        spineStream = withContext(Dispatchers.IO) { fetcher.openStream(nextHref.removePrefix("/"), false) }
                        val stream = spineStream
                        if (stream != null) {
                            // The running total is passed in so that parseSpineHtml can cap its
                            // own matches.
                            hashMap.addAll(parseSpineHtml(stream, spineInputStream, index, next, hfs, toc, hashMap.sumOf { it.searchResults.size }))
                        }
                    }
                } catch (e: IOException) {
                    // Read or parse failures are logged and the loop goes on with the next spine
                    // item.
                    AppLog.reportExceptionWithTag(TAG, "failed read spine-item: " + next.href, e)
                } catch (e: SAXException) {
                    AppLog.reportExceptionWithTag(TAG, "failed parse spine-item: " + next.href, e)
                } finally {
                    try {
                        spineStream?.close()
                    } catch (e: IOException) {
                        AppLog.reportExceptionWithTag(TAG, "failed to close spine-item stream", e)
                    }
                }
            }
        }
        return hashMap
    }

}

/** Points the hit at the element whose own text holds the match's occurrence number [SearchResult2.index], in document order. */
private fun SearchResult2.locate(elements: List<Node>) {
    var seen = 0
    for (element in elements) {
        if (element !is Element) continue
        val text = element.ownText()
        var from = text.indexOf(match, ignoreCase = true)
        while (from >= 0) {
            // Occurrences are counted across all elements, case-insensitively. Example: for match
            // "cat" and index 2, ownTexts "cat Cat" and "cat" give counts 0 and 1 in the first
            // element and 2 in the second, so the second element is chosen. If the count never
            // reaches index, node is left as it was.
            if (seen++ == index) {
                node = element
                return
            }
            // The search moves past the whole occurrence, so overlapping occurrences are not
            // counted. The step is at least 1, so an empty match cannot loop forever.
            from = text.indexOf(match, from + match.length.coerceAtLeast(1), ignoreCase = true)
        }
    }
}
