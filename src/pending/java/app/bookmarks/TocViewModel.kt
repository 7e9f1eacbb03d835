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
        activity.lifecycleScope.launchCollectors()
    }

    override suspend fun loadTocItems(): Flow<List<NavigationItem>> {
        return combine(
            R2CountingWebView.countingFlow
                .throttleToPageRenderPart2(),
            repository3.getBookmarksFlow(productId, ProductShort_OLD.Format.ePub),
            readerViewModel.pageUpdater
        ) { countingResults, bookmarks, pageUpdater ->
            publication.landmarks.flatMapIndexed { index, chapter ->
                val chapterPage = countPagesBefore(
                    chapter,
                    countingResults,
                    pageUpdater,
                    true
                )

                // A result of -1 (chapters not counted yet) or 0 (unknown) leaves the chapter
                // without a page range.
                if (chapterPage <= 0) return@flatMapIndexed listOf(chapter)
                // The last landmark has no following chapter to end it, so its range stays open,
                // e.g. "12+".
                if (index + 1 >= publication.landmarks.size) return@flatMapIndexed listOf(
                    chapter.copy(
                        extras = property("pageRange" to "$chapterPage+")
                    )
                )

                val nextPageIndex = countPagesBefore(
                    publication.landmarks[index + 1],
                    countingResults,
                    pageUpdater,
                    false
                )

                // A next start at or before this one gives 0 pages, yet one page entry is still
                // built below.
                val pageCount = if (nextPageIndex > chapterPage) {
                    (nextPageIndex - chapterPage)
                } else {
                    0
                }
                // Children are numbered from 0 in the title and from 1 in pageNumber; with
                // pageCount 3 that is titles 0..3 and pageNumber 1..4. The fragment is dropped so
                // each entry targets the chapter file.
                val list: List<NavigationItem> = listOf(
                    chapter.copy(
                        extras = property("pageRange" to chapterPage.toString()),
                        title = chapter.title?.let { t ->
                            "\t${t}\n"
                        },
                        children = DummyList(pageCount + 1) { pageNumber ->
                            chapter.copy(
                                title = "$pageNumber",
                                extras = property("pageNumber" to "${pageNumber + 1}"),
                                href = chapter.href?.substringBefore("#")
                            )
                        }
                    )
                )

                (0..pageCount).fold(list) { acc, idx ->
                    acc.plus(
                        chapter.copy(
                            extras = property("pageNumber" to "${idx + 1}"),
                            href = chapter.href?.substringBefore("#")
                        )
                    )
                }
            }
        }
    }

    /**
     * One item per landmark; a "✱ " prefix marks a start of -1, e.g. "✱ -1".
     */
    override suspend fun clearItems(): Flow<List<ChapterTOCItem>?> = combine(
        R2CountingWebView.countingFlow.throttleToPageRender(),
        readerViewModel.pageUpdater,
    ) { count, pageUpdater ->
        publication.landmarks
            .map { l ->

                val chapterPage = countPagesBefore(
                    l,
                    count, pageUpdater, false
                )
                ChapterTOCItem(
                    tocitem = l,
                    count = count,
                    uiData = "${if (chapterPage < 0) "✱ " else ""}$chapterPage"
                )
            }
    }

    override suspend fun loadItems(): FlowState<List<NavigationItem>> {
        val items = clearItems()
        return items.toState()
    }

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
        for (index in publication.landmarks.indices) {
            val item = publication.landmarks[index]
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
            // Fragments are ignored, so anchors in the same file all match its first landmark.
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
        // tocItem matches no landmark.
        return 0
    }
}
