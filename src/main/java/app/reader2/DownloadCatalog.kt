/*
 * Suspend contract for per-book counters and spine search. Counters are keyed by a product id plus
 * an Int fingerprint, which only updateCounter accepts as null. The lookups take the fingerprint
 * first, before the product id.
 */
package app.reader2

import app.epub.Locator
import app.epub.PublicationContainer
import app.request.ReaderCounterModel
import app.sync.results.SearchResultGroup
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia
import java.util.LinkedList
import kotlinx.coroutines.flow.Flow

/**
 * The reader's store of page counts per book and layout fingerprint, and the text search
 * through a book's spine.
 */
interface DownloadCatalog {
    suspend fun updateCounter(productId: String, fingerprint: Int?)

    /**
     * May return null; observeCounter instead yields a Flow whose values may be null.
     */
    suspend fun findCounter(fingerprint: Int, productId: String): ReaderCounterModel?

    suspend fun observeCounter(fingerprint: Int, productId: String): Flow<ReaderCounterModel?>

    suspend fun saveCounts(readerCounter: ReaderCounterModel)

    suspend fun countCounter(fingerprint: Int, productId: String): Int

    suspend fun runTransaction()

    /**
     * Searches one spine item for query, given its text in two string forms, and returns the
     * matches as SearchResultGroup entries.
     */
    suspend fun extractSpineText(
        publicationSpine: PrintMedia,
        publicationContainer: PublicationContainer,
        query: String,
        spineStripped: String,
        spineInputStream: String,
        hfs: LinkedList<Locator>,
        toc: List<Any>
    ): List<SearchResultGroup>
}
