package app.bookmarks

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.bookmark.db.BookmarkRepository2
import app.epub.PublicationContainer
import app.reader.viewmodel.ReaderViewModel
import app.reader2.DownloadCatalog
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2CountingWebView
import com.calvano.digital.library.mobile.android.readium2.libs.shared.Link
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import app.request.ReaderCounterModel
import com.calvano.digital.library.mobile.android.new_package_structure.reader.bookmark.model.Bookmark
import navigation.model.BookmarkModel
import app.reader.ReaderConfiguration

/**
 * Builds table-of-contents items with page numbers from the counting results and the reader's
 * current position, re-emitting whenever either changes.
 */
class TocViewModel(
    val context: Context,
    val repository3: BookmarkRepository2,
    val tocProvider: DownloadCatalog,
    val productId: String,
    val productType: String,
    val publication: PublicationContainer,
    val readerViewModel: ReaderViewModel
) : NavigationViewModel(NavTab.TOC) {

    init {
        // The context must be an AppCompatActivity; any other context throws here.
        val activity = (context as AppCompatActivity)
        launchCollectors(activity.lifecycleScope)
    }

    /** The stored counting results for the current reader configuration (NavFlowLambda). */
    private fun counterFlow(): Flow<ReaderCounterModel?> =
        R2CountingWebView.countingFlow.transformLatest<ReaderConfiguration?, Any?> {
            NavFlowLambda(this@TocViewModel).invokeFlow(this, it)
        } as Flow<ReaderCounterModel?>

    /** Bookmark rows, with their page numbers once the chapters are counted. */
    override suspend fun loadTocItems(): Flow<Any?> = combine(
        counterFlow(),
        repository3.getBookmarksFlow(productId, ProductShort_OLD.Format.ePub),
    ) { counter, bookmarks -> counter to bookmarks }
        .transformLatest<Pair<ReaderCounterModel?, List<Bookmark>>, List<BookmarkModel>> { (counter, bookmarks) ->
            BookmarkListCombiner(this@TocViewModel).combine(this, counter, bookmarks, false)
        }

    /** Contents rows, one per chapter link, with the pages counted before each. */
    override fun clearItems(): Flow<Any?> = counterFlow().map { TocItemsBuilder(this@TocViewModel).build(it, false) }

    override suspend fun loadItems(): Flow<Any?> = clearItems()

    // Page on which tocItem starts: pages of all preceding chapters plus the read share of
    // its own chapter. Returns -1 while a chapter up to it is not counted yet, 0 if unknown.
    fun countPagesBefore(
        tocItem: Link,
        count: R2CountingWebView.CountingResults?,
        pageUpdater: R2CountingWebView.AnchorResults?,
        addCurrent: Boolean
    ): Int {
        // Nothing counted yet.
        if (count == null) return 0
        var page = 1
        for (index in publication.readingOrder.indices) {
            val item = publication.readingOrder[index]
            // Only chapters up to and including tocItem must be counted; later ones are never
            // checked.
            if (!count.pagesByIndex.containsKey(index)) return -1
            // First pair whose key contains tocItem's full href, fragment included.
            val percentage = pageUpdater?.hrefPercentages?.find {
                tocItem.href?.let { href ->
                    it.first.contains(
                        href
                    )
                } ?: false
            }?.second
            // Fragments are ignored, so anchors in the same file all match that file's link.
            if (item.href?.substringBefore("#") == tocItem.href?.substringBefore("#")) {
                if (addCurrent) {
                    // With 10 earlier pages, page is 11 and becomes 21; half of an 8-page chapter
                    // then adds 8, giving 29. Without addCurrent: 11 + 4 = 15.
                    page = page * 2 - 1
                }
                if (percentage != null) {
                    val chapterPages = count.pagesByIndex[index] ?: 0
                    page += if (addCurrent) {
                        2 * (chapterPages * percentage).toInt()
                    } else {
                        (chapterPages * percentage).toInt()
                    }
                }
                return page
            }
            page += count.pagesByIndex[index] ?: 0
        }
        // tocItem matches no reading-order link.
        return 0
    }
}
