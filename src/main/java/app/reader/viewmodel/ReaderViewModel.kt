/*
 * Tracks the reader's current resource href and progression, merges table-of-contents entries with
 * anchor positions from the counting web view, and works out which locators are on screen.
 * updatePosition feeds hrefFlow and progressionFlow, and visibleLocatorsState recombines them with
 * visibleLocatorsFlow to emit one current locator. computeVisibleLocators and
 * updateVisibleLocators both end in publishVisibleLocators, the only writer of
 * visibleLocatorsFlow. onAnchorsUpdated rebuilds mergedLocators only after publication is set, and
 * page-precise results need finished counts from onCountingResultsUpdated.
 */
package app.reader.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bookmark.db.BookmarkRepository2
import com.calvano.digital.library.mobile.android.new_package_structure.progress.model.Progress
import com.calvano.digital.library.mobile.android.new_package_structure.reader.bookmark.model.Bookmark
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2CountingWebView
import com.calvano.digital.library.mobile.android.readium2.libs.shared.Link
import app.epub.Locations
import app.epub.Locator
import app.epub.PublicationContainer
import app.bookmarks.SwitchingFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.launch
import app.navigation2.LocatorLookup
import app.navigation2.LocatorResolver
import progress.sync.ProgressLog
import app.reader2.DownloadCatalog
import app.sync.results.CombinedSearchResult
import java.util.LinkedList

/**
 * Runs its coroutines in viewModelScope; navigationController must also be a LocatorResolver,
 * because findCurrentLocator and findPageIndex cast it and a ClassCastException follows otherwise.
 */
class ReaderViewModel(
    val readerRepository: DownloadCatalog,
    private val bookmarkRepository: BookmarkRepository2,
    val navigationController: LocatorLookup
) : ViewModel() {

    var loaded = false
    var publication: PublicationContainer? = null
    var anchorResults: R2CountingWebView.AnchorResults? = null
    var countingResults: R2CountingWebView.CountingResults? = null
    private var positionState: CombinedSearchResult? = null

    /**
     * Current page number, starting at 1 and handed to pageUpdater.
     */
    val pageFlow: MutableStateFlow<Int> = MutableStateFlow(1)

    /**
     * Table-of-contents locators carrying merged anchor locations; updateTableOfContents replaces
     * the whole list, and resolver calls receive a LinkedList copy of it.
     */
    var mergedLocators: LinkedList<Locator> = LinkedList()
    var tableOfContents: List<Link> = listOf()
    var readingOrder = listOf<Link>()

    /**
     * Current resource href, empty until updatePosition runs; a null href is also stored as empty.
     */
    private val hrefFlow: MutableStateFlow<String> = MutableStateFlow("")
    val progressionFlow: MutableStateFlow<Double> = MutableStateFlow(0.0)
    private val visibleLocatorsFlow: MutableStateFlow<List<Locator>> = MutableStateFlow(listOf())

    val pageUpdater: SwitchingFlow = SwitchingFlow(
        pageFlow,
        this,
        1
    )

    val visibleLocatorsState: Flow<Locator?> =
        combineTransform(
            progressionFlow,
            hrefFlow,
            visibleLocatorsFlow
        ) { position, href, visibleLocators ->
            val mayTrustTocLocators =
                visibleLocators.isEmpty() || countingResults?.finished == true
            if (!mayTrustTocLocators) {
                emit(visibleLocators.last())
            } else {
                val locator = findCurrentLocator(href, position)
                emit(locator)
            }
        }

    val locatorsById = LinkedHashMap<String, Locations>()

    fun findCurrentLocator(resourceUrl: String, position: Double): Locator? {
        // This is a composite method that takes into account several inputs for better precision.
        return computeVisibleLocators().firstOrNull()
            ?: let {
                // Falls back to the table-of-contents entry the resolver picks; getOrNull turns an
                // out-of-range index such as -1 into a null result.
                val index = (navigationController as LocatorResolver).indexInTableOfContents(
                    resourceUrl,
                    position,
                    readingOrder,
                    LinkedList<Locator?>(mergedLocators),
                    tableOfContents
                )

                tableOfContents.getOrNull(index)?.let { link ->
                    Locator.fromLink(link, link.title ?: "")
                }
            }
    }

    fun findLocatorById(identifier: String): Locations? {
        // Returns null for an identifier that has no entry.
        return locatorsById[identifier]
    }

    fun computeVisibleLocators(): List<Locator> {
        val visibleLocators: List<Locator> = if (countingResults?.finished == true) {
            // Keep the merged locators of the current resource that fall on the current page
            mergedLocators.mapNotNull { locator ->
                val locatorHref = locator.href.substringBefore("#", locator.href)
                val locatorIndex =
                    readingOrder.indexOfFirst { it.href?.contains(locatorHref) == true }
                val pages = countingResults?.pagesByIndex?.get(locatorIndex)
                pages?.let {
                    // One page's share of its resource: with 4 pages, pageSize is 0.25.
                    val pageSize = 1.0 / it
                    val fragmentProgress = locator.locations?.progression ?: 0.0
                    // Keeps locators in the current resource inside the window [progression,
                    // progression + pageSize); at progression 0.5 with 4 pages, a locator at 0.6
                    // stays and one at 0.75 is dropped.
                    if (hrefFlow.value.contains(locatorHref) &&
                        fragmentProgress >= progressionFlow.value &&
                        fragmentProgress < progressionFlow.value + pageSize
                    ) {
                        locator
                    } else {
                        null
                    }
                }
            }
        } else {
            // Otherwise fall back to the last published visible locators
            visibleLocatorsFlow.value
        }
        // Publishing is launched, not awaited, so visibleLocatorsFlow changes after this returns.
        viewModelScope.launch {
            publishVisibleLocators(visibleLocators)
        }
        return visibleLocators
    }

    fun saveBookmark(bookmark: Bookmark) {
        viewModelScope.launch {
            bookmarkRepository.addBookmark(bookmark)
        }
    }

    private fun updateTableOfContents(
        publicationContainer: PublicationContainer,
        anchorLocators: List<Locator>
    ) {
        val theTableOfContents = tableOfContents.mapNotNull {
            // Title falls back from titleFromToc to title to the publication's title.
            val title = it.titleFromToc ?: it.title ?: publicationContainer.title()
            Locator.fromLink(it, title)
        }
            .map { locator ->
                anchorLocators.firstOrNull { anchorLocator ->
                    locator.href == anchorLocator.href
                }?.let { correspondingAnchorLocator ->
                    locator.copy(locations = correspondingAnchorLocator.locations ?: locator.locations)
                } ?: locator
            }

        // Anchors match by exact href, fragment included; a match takes the anchor's locations
        // unless they are null, and unmatched entries keep their own.
        mergedLocators = LinkedList(theTableOfContents)
    }

    fun onAnchorsUpdated(updatedAnchorResults: R2CountingWebView.AnchorResults?) {
        ProgressLog.logProgress("RVM: anchors updated to $updatedAnchorResults", null)
        val currentPublication = publication
        // mergedLocators is rebuilt only with both a publication and non-null results, but
        // anchorResults is stored in every case, null included.
        if (currentPublication != null && updatedAnchorResults != null) {
            updateTableOfContents(currentPublication, updatedAnchorResults.anchorPositions)
        }
        this.anchorResults = updatedAnchorResults
    }

    fun onCountingResultsUpdated(updatedCountingResults: R2CountingWebView.CountingResults?) {
        ProgressLog.logProgress("RVM: pageCounter update to $updatedCountingResults", null)
        this.countingResults = updatedCountingResults
    }

    suspend fun updatePosition(href: String?, progression: Double) {
        // The href is emitted before the progression, so visibleLocatorsState may briefly combine
        // the new href with the old progression.
        hrefFlow.emit(href ?: "")
        progressionFlow.emit(progression)
    }

    suspend fun publishVisibleLocators(visibleLocators: List<Locator>) {
        // At progression 0, the locators at the start of the current resource are added as well.
        val isPossibleNullValueOrStartOfDocument = progressionFlow.value == 0.0
        val additonalZordingRatherThanProgressionPositionHack =
            if (isPossibleNullValueOrStartOfDocument) {
                // Start-of-resource locators come first, then the given ones; distinct drops
                // repeats and keeps first positions.
                mergedLocators.filter { locator ->
                    val locatorHref = locator.href.substringBefore("#", locator.href)
                    hrefFlow.value.contains(locatorHref) &&
                            locator.locations?.progression == 0.0
                }
                    .plus(visibleLocators)
                    .distinct()
            } else {
                visibleLocators
            }
        visibleLocatorsFlow.emit(additonalZordingRatherThanProgressionPositionHack)
    }

    fun findPageIndex(progress: Progress?): Int {
        // Each value falls back on its own, so a progress with only majorPosition still uses the
        // current progression.
        val href = progress?.majorPosition ?: hrefFlow.value
        val progression = progress?.minorPosition ?: progressionFlow.value

        return (navigationController as LocatorResolver).indexInTableOfContents(
            href,
            progression,
            readingOrder,
            LinkedList<Locator?>(mergedLocators),
            tableOfContents
        )
    }

    /**
     * The page's visible element ids, as the web view reports them, become the visible locators:
     * the merged locators of the current resource whose fragment is one of them.
     */
    suspend fun updateVisibleLocators(ids: List<String>) {
        // Locators with no locations or no fragment never match, since ids holds only non-null
        // strings.
        publishVisibleLocators(mergedLocators.filter { locator ->
            hrefFlow.value.contains(locator.href.substringBefore("#", locator.href)) &&
                locator.locations?.fragment in ids
        })
    }
}
