/*
 * Builds the list of bookmark rows for the table-of-contents screen and emits it once to a flow
 * collector. combine first loads three automatic reading-position bookmarks from the repository on
 * the IO dispatcher. It then appends the caller's bookmarks and uses positionOf to rewrite titles
 * and fill page positions from the page-counting results. Each bookmark becomes a BookmarkModel
 * linked to its TOC item, and header rows for parent TOC entries are inserted into the same list
 * before it is emitted. All state is local to one call, apart from the titles written back onto
 * the Bookmark objects.
 */
package app.bookmarks

import app.bookmark.BookmarkType
import app.bookmark.db.BookmarkRepository
import com.bravato.BorrowBoxLibrary.R
import app.bookmark.db.LastClosedBookmarkQuery
import app.bookmark.db.LastOpenedBookmarkQuery
import app.bookmark.db.PreviousClosedBookmarkQuery
import app.request.ReaderCounterModel
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.new_package_structure.reader.bookmark.model.Bookmark
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import navigation.model.BookmarkModel

class BookmarkListCombiner(private val viewModel: TocViewModel) {

    companion object {
        /**
         * Turns a bookmark's resource and fractional offset into a 1-based page number. It returns
         * null when the counting results, the resource index or that resource's page count are
         * missing. Example: resources 0 and 1 have 10 and 12 pages, and the bookmark sits in
         * resource 2, which has 8 pages, with minorPosition 0.5. That gives 4 + 1 + 22 = 27, or 54
         * when showPositions is set.
         */
        private fun positionOf(
            searchResult: ReaderCounterModel?,
            viewModel: TocViewModel,
            showPositions: Boolean,
            bookmark: Bookmark
        ): Int? {
            if (searchResult == null) {
                return null
            }
            val countingResults = searchResult.countingResults
            if (countingResults == null) {
                return null
            }
            val majorPosition = bookmark.majorPosition
            val resourceIndex: Int? = viewModel.publication.resourceIndex(majorPosition)
            if (resourceIndex == null) {
                return null
            }

            var totalPagesBeforeCurrentResource = 0
            // Pages of earlier resources are summed only when the table has an entry beyond
            // resourceIndex; otherwise the prefix stays 0.
            if (countingResults.pagesByIndex.count() > resourceIndex) {
                for (i in 0 until resourceIndex) {
                    val resourceCount = countingResults.pagesByIndex[i] ?: 0
                    totalPagesBeforeCurrentResource += resourceCount
                }
            }

            val minorPosition = bookmark.minorPosition
            val resourceCount = countingResults.pagesByIndex[resourceIndex] ?: return null
            val correctedPosition = minorPosition * resourceCount
            // toInt truncates, so any offset inside a page maps to that page before the +1 makes
            // it 1-based.
            val counter = correctedPosition.toInt()

            val finalPosition = counter + 1 + totalPagesBeforeCurrentResource
            return if (showPositions) {
                finalPosition.times(2)
            } else {
                finalPosition
            }
        }
    }

    suspend fun combine(
        viewModelScope: kotlinx.coroutines.flow.FlowCollector<List<BookmarkModel>>,
        pageNumberDependency: ReaderCounterModel?,
        bookmarks: List<Bookmark>,
        showReaderPositions: Boolean
    ) {
        // Rows are ordered last opened, last closed, previous closed, then the supplied bookmarks;
        // each query result is skipped when null.
        val finalBookmarks = mutableListOf<Bookmark>()
        val repo = viewModel.repository3
        val lastOpenedBookmark: Bookmark? = withContext(Dispatchers.IO) {
            LastOpenedBookmarkQuery(repo as BookmarkRepository, viewModel.productId, ProductShort_OLD.Format.ePub)()
        }
        if (lastOpenedBookmark != null) {
            finalBookmarks.add(lastOpenedBookmark)
        }
        val lastClosedBookmark: Bookmark? = withContext(Dispatchers.IO) {
            LastClosedBookmarkQuery(repo as BookmarkRepository, viewModel.productId, ProductShort_OLD.Format.ePub)()
        }
        if (lastClosedBookmark != null) {
            // Inserting at size appends, which keeps the order above.
            finalBookmarks.add(finalBookmarks.size, lastClosedBookmark)
        }
        val previousClosedBookmark: Bookmark? = withContext(Dispatchers.IO) {
            PreviousClosedBookmarkQuery(repo as BookmarkRepository, viewModel.productId, ProductShort_OLD.Format.ePub)()
        }
        if (previousClosedBookmark != null) {
            finalBookmarks.add(finalBookmarks.size, previousClosedBookmark)
        }
        finalBookmarks.addAll(bookmarks)

        for (bookmark in finalBookmarks) {
            val pos = positionOf(pageNumberDependency, viewModel, showReaderPositions, bookmark)
            // A title is rewritten only when a position could be computed; otherwise the stored
            // title stays. Non-user bookmarks with a non-blank title keep that title alongside the
            // number, while all others show only the number.
            if (pos != null) {
                bookmark.title =
                    if (bookmark.type != BookmarkType.USER_GENERATED
                        && bookmark.title.isNotBlank()
                    ) {
                        viewModel.context.getString(
                            R.string.bookmark_position_number_prefix_user_added,
                            bookmark.title,
                            pos.toString()
                        )
                    } else {
                        viewModel.context.getString(
                            R.string.bookmark_position_number_prefix,
                            pos.toString()
                        )
                    }
            }
        }
        // heading falls back to the title only when the snippet is blank, so the rewritten title
        // is shown only for bookmarks without a snippet.
        val mappedList = finalBookmarks.map {
            val tocItem = viewModel.tocItems.value.getOrNull(it.tocIndex)
            BookmarkModel(
                highlighted = it.type == BookmarkType.USER_GENERATED,
                heading = if (it.snippet.isBlank()) it.title else it.snippet,
                id = it.type.name + it.createdTimeSeconds + it.majorPosition + it.minorPosition,
                parentId = if (it.type == BookmarkType.USER_GENERATED && tocItem != null) tocItem.parentId else null,
                imageSrc = tocItem?.image?.imageSrc,
                count = 0,
                timeStampText = it.convertTimeForUI(),
                bookmark = it,
                position = positionOf(pageNumberDependency, viewModel, showReaderPositions, it)
            )
        }
        val output: MutableList<BookmarkModel> = mappedList.toMutableList()
        val parents = mutableListOf<Pair<Int, String?>>()
        // Starts as "-" so the first TOC item with a non-blank parentId is always recorded; after
        // that, only a change between consecutive parent ids adds an entry.
        var lastParentId: String? = "-"

        viewModel.tocItems.value.forEachIndexed { i, tocItem ->
            if (!tocItem.parentId.isNullOrBlank()) {
                if (tocItem.parentId != lastParentId) {
                    parents.add(Pair(i, tocItem.parentId))
                    lastParentId = tocItem.parentId
                }
            }
        }
        val seenValues = mutableSetOf<String?>()
        // Set.add returns false for repeats, so only the first occurrence of each parent id is
        // kept when a parent reappears after another.
        val uniqueIds = parents.filter {
            seenValues.add(it.second)
        }
        // Insert a header for each parent TOC entry before its first bookmark
        for (i in uniqueIds.size - 1 downTo 0) {
            val pair = uniqueIds[i]
            val parent = viewModel.tocItems.value.firstOrNull {
                it.id == pair.second
            }
            if (parent != null) {
                // The insert index is looked up in the current output on each pass; headers carry
                // a null parentId, so they never match later lookups or counts.
                val index = output.indexOfFirst {
                    it.parentId == pair.second
                }
                if (index != -1) {
                    // count is the number of bookmark rows under this parent wherever they sit,
                    // even when they are not next to each other.
                    val count = output.count {
                        it.parentId == parent.id
                    }
                    output.add(
                        index, BookmarkModel(
                            highlighted = false,
                            heading = parent.heading,
                            id = parent.id,
                            parentId = null,
                            imageSrc = null,
                            count = count,
                            timeStampText = "formattedDate",
                            bookmark = null,
                            position = 0
                        )
                    )
                }
            }
        }

        // The list is emitted once, after all headers are in place.
        viewModelScope.emit(output)
    }
}
