/*
 * Tracks reading position for a publication and works out which locators are visible and which one
 * is current. setPublication builds at most one locator per flattened reading-order link, and
 * anchor results merge their locations into those locators. Scroll percentage, resource URL and
 * the emitted visible locators are held in state flows, and currentLocatorFlow recombines them on
 * every change. Once counting results are loaded, visibility comes from a page-sized progression
 * window instead of the emitted list. Navigation queries go to the navigation controller with the
 * current lists; progress, bookmarks and fetches go to the repository.
 */
package com.calvano.digital.library.mobile.android.readium2.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import bookmarks.Bookmark
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2CountingWebView
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia
import links.toLocator
import logging.d
import logging.logMessage
import navigation.NavigationController
import com.calvano.digital.library.mobile.android.readium2.libs.shared.Link
import app.epub.Locations
import app.epub.Locator
import app.epub.PublicationContainer
import reader.SearchResults
import repository.ReaderRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.launch
import util.flattenLinks
import java.util.LinkedList
import javax.inject.Inject

class ReaderViewModel @Inject constructor(
    private val readerRepository: ReaderRepository,
    private val navigationController: NavigationController
): ViewModel() {
    private var anchorResults: R2CountingWebView.AnchorResults? = null
    private var countingResults: R2CountingWebView.CountingResults? = null
    private var searchResults: SearchResults? = null
    /**
     * Only stored and returned here; nothing in this class reads it for navigation.
     */
    private var currentIndex = 1
    /**
     * Replaced as a whole by updateLocators; read by the visibility filter, emitLocators and every
     * navigation call.
     */
    var locators = LinkedList<Locator>()
        private set
    private var resources: List<Link> = listOf()
    private var readingOrder: List<Link> = listOf()
    /**
     * Stays empty until the first setScrollPercentage; a null URL is also stored as empty.
     */
    private val resourceUrlFlow = MutableStateFlow("")
    private val scrollPercentageFlow = MutableStateFlow(0.0)
    private val locatorsFlow = MutableStateFlow<List<Locator>>(listOf())

    // Uses the last visible locator unless none are visible or page counts are loaded.
    val currentLocatorFlow: Flow<Locator> = combineTransform(
        scrollPercentageFlow,
        resourceUrlFlow,
        locatorsFlow,
    ) { scrollPercentage, resourceUrl, visibleLocators ->

        val locator = if (visibleLocators.isEmpty() || (countingResults != null && countingResults!!.isLoaded)) {
            // getLocator recomputes the visible locators itself, which also launches a new
            // emission on locatorsFlow.
            getLocator(resourceUrl, scrollPercentage)
        } else {
            // Last in the order emitLocators produced, so locators added for a progression of 0.0
            // come after the passed ones.
            visibleLocators.last()
        }

        emit(locator)
    }

    private var currentPublication: PublicationContainer? = null
    private val locationsById = mutableMapOf<String, Locations>()

    private fun getVisibleLocators(): List<Locator> {
        // Without loaded counts, the visible set is whatever was last emitted.
        val visibleLocators = if (countingResults != null && countingResults!!.isLoaded) {
            locators.filter { locator ->
                val resource = locator.href.substringBefore("#")
                val index = readingOrder.indexOfFirst { it.url?.contains(resource) == true }
                // Locators whose resource has no page count are dropped from the visible set.
                val pageCount = countingResults?.counts?.get(index) ?: return@filter false
                // Example: 4 pages gives 0.25, so at scroll 0.5 a locator is kept when its
                // progression is in [0.5, 0.75).
                val segmentPortion = 1.0 / pageCount
                // A locator without progression counts as 0.0, so it is visible only in the first
                // page window of its resource.
                val position = locator.locations?.progression ?: 0.0
                resourceUrlFlow.value.contains(resource)
                        && position >= scrollPercentageFlow.value
                        && position < (scrollPercentageFlow.value + segmentPortion)
            }
        } else {
            locatorsFlow.value
        }

        // Emission runs asynchronously; the returned list does not wait for it.
        viewModelScope.launch { emitLocators(visibleLocators) }

        return visibleLocators
    }

    // Builds a locator per resource, taking locations from a matching new locator when there is one.
    private fun updateLocators(publication: PublicationContainer, newLocators: List<Locator>) {
        val allLocators = resources
            .map {
                // Falls back to the link title, then to the publication identifier, when a link
                // has no href.
                val href = it.href ?: it.title ?: publication.metadata.identifier
                it.toLocator(href)
            }
            .filterNotNull()
            .map { locator ->
                val matchingLocator = newLocators.firstOrNull { it.href == locator.href }
                // The first new locator with an exactly equal href supplies all its locations;
                // otherwise the locator keeps its own.
                locator.copy(locations = matchingLocator?.locations ?: locator.locations)
            }
        locators = LinkedList(allLocators)
    }

    fun setAnchorResults(results: R2CountingWebView.AnchorResults?) {
        d("RVM: anchors updated to $results")
        // Before a publication is set, results are only stored; setPublication later merges them.
        currentPublication?.let { publication ->
            results?.run {
                updateLocators(publication, newLocators = this.locators)
            }
        }
        anchorResults = results
    }

    fun setCurrentIndex(index: Int) {
        currentIndex = index
    }

    fun setCountingResults(results: R2CountingWebView.CountingResults?) {
        d("RVM: pageCounter update to $results")
        countingResults = results
    }

    fun putLocations(identifier: String, locations: Locations) {
        locationsById[identifier] = locations
    }

    fun setPublication(publication: PublicationContainer) {
        logMessage("RVM: publication updated to $publication", null)
        resources = flattenLinks(publication.readingOrderLinks())
        readingOrder = publication.spine()
        // With no anchor results yet, each locator keeps the locations from its link.
        updateLocators(publication, newLocators = anchorResults?.locators.run { this ?: listOf() })
        // Set after the rebuild, so earlier setAnchorResults calls skip rebuilding and rely on
        // this call.
        currentPublication = publication
    }

    suspend fun setScrollPercentage(resourceUrl: String?, scrollPercentage: Double) {
        // Two separate emissions, so currentLocatorFlow can briefly pair the new URL with the
        // previous percentage.
        resourceUrlFlow.emit(resourceUrl.orEmpty())
        scrollPercentageFlow.emit(scrollPercentage)
    }

    fun setSearchResults(results: SearchResults?) {
        d("RVM: searchResults update to $results")
        searchResults = results
    }

    suspend fun emitLocators(locators: List<Locator>) {
        // At the very top of a resource, locators of that resource with progression exactly 0.0
        // are added to those passed in, and duplicates are removed.
        val mutatedLocators = if (scrollPercentageFlow.value == 0.0) {
            (locators union this.locators.filter {
                resourceUrlFlow.value.contains(it.href.substringBefore("#"))
                        && it.locations?.progression == 0.0
            }).distinct()
        } else {
            locators
        }
        locatorsFlow.emit(mutatedLocators)
    }

    fun removeLocations(identifier: String) {
        locationsById.remove(identifier)
    }

    suspend fun saveProgress(resourceUrl: String?, scrollPercentage: Int?) {
        readerRepository.saveProgress(resourceUrl, scrollPercentage)
    }

    fun getLocator(resourceUrl: String, scrollPercentage: Double) =
        navigationController.getLocator(resourceUrl, getVisibleLocators(), scrollPercentage, locators, readingOrder)

    fun getNextLocator(currentResourceUrl: String): Locator {
        // Falls back to an empty string when no publication has been set.
        val publicationId = currentPublication?.metadata?.identifier.orEmpty()

        // Reading order and resources are passed as new list copies made by toList; computing the
        // visible locators also triggers an emission.
        return navigationController.getNextLocator(
            currentResourceUrl,
            getVisibleLocators(),
            scrollPercentageFlow.value,
            locators,
            readingOrder.toList(),
            resources.toList(),
            publicationId,
        )
    }

    fun getPreviousLocator(currentResourceUrl: String): Locator {
        val publicationId = currentPublication?.metadata?.identifier.orEmpty()

        return navigationController.getPreviousLocator(
            currentResourceUrl,
            getVisibleLocators(),
            scrollPercentageFlow.value,
            locators,
            readingOrder.toList(),
            resources.toList(),
            publicationId,
        )
    }

    fun getAnchorResults() = anchorResults

    fun getCurrentIndex() = currentIndex

    fun getCountingResults() = countingResults

    fun getSearchResults() = searchResults

    /**
     * Uses the latest URL and scroll values held in the flows.
     */
    fun getPageIndex() = navigationController.getPageIndex(
        resourceUrlFlow.value,
        scrollPercentageFlow.value,
        readingOrder,
        locators,
    )

    suspend fun fetchResource(resourceUrl: String, scrollPercentage: Int) =
        readerRepository.fetchResource(resourceUrl, scrollPercentage)

    suspend fun hasCachedResource(resourceUrl: String, scrollPercentage: Int) =
        readerRepository.hasCachedResource(resourceUrl, scrollPercentage)

    fun getLocations(identifier: String) = locationsById[identifier]

    fun getScrollPercentageFlow(): Flow<Double> = scrollPercentageFlow

    fun addAnchors(anchorLocators: List<Locator>) {
        // Starts from empty anchor results when none exist yet.
        val current = anchorResults ?: R2CountingWebView.AnchorResults()
        val newLocators = current.locators.toMutableList().apply {
            // Example: existing hrefs a and b plus new b2 with href b and c give a, b2, c.
            removeAll { locator -> anchorLocators.map { newLocator -> newLocator.href }.contains(locator.href) }
            addAll(anchorLocators)
        }
        val result = R2CountingWebView.AnchorResults().apply {
            source = current.source
            locators = newLocators
        }

        // Routed through setAnchorResults so the per-resource locators take the new locations.
        setAnchorResults(result)
    }

    suspend fun saveBookmark(bookmark: Bookmark) {
        readerRepository.saveBookmark(bookmark)
    }

    /**
     * Adds this view model's current locators and reading order to the arguments passed to the
     * repository.
     */
    suspend fun getPrintLocators(
        printMedia: PrintMedia,
        publication: PublicationContainer,
        publicationId: String,
        bookUserId: String,
        bookId: String,
    ) = readerRepository.getPrintLocators(
        printMedia,
        publication,
        publicationId,
        bookUserId,
        bookId,
        locators,
        readingOrder,
    )
}
