/*
 * Backs a title details screen: it loads a short product record and a full product record through
 * repositories and turns them into header, details and performer-list values published through
 * LiveData. selectTitle fetches the short record, emits its header on pendingTitleData, and for
 * books and audiobooks starts two performer fetches whose results are merged into one
 * DetailsViewData and rebuilt into the performers list as each one finishes. selectRootProduct
 * emits its header on titleData instead, loadProductDetails fills detailsData, and
 * loadProductDetailsForShare returns the raw ProductDetail to a suspending caller. Every request
 * handle except the share lookup goes into one shared container, which refresh and onCleared act
 * on.
 */
package com.calvano.digital.library.mobile.android.catalog2.details.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import action.PerformerAction
import app.AppResources
import com.calvano.digital.library.mobile.android.catalog2.catalog.ProductPageViewModel
import app.enums.Event
import com.calvano.digital.library.mobile.android.catalog2.details.title.TitleDetails
import com.calvano.digital.library.mobile.android.catalog2.details.title.TitleHeader
import com.calvano.digital.library.mobile.android.entity.model.Performer
import com.calvano.digital.library.mobile.android.entity.model.PerformerType
import com.calvano.digital.library.mobile.android.entity.model.ProductDetail
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.gui.common.coverView.CoverImage
import com.bravato.BorrowBoxLibrary.R
import coroutine.awaitReady
import cover.getCoverBaseUrl
import date.DateFormats
import format.DurationFormatter
import format.FileSizeFormatter
import icon.PerformerIcon
import list.ListItem
import list.ListState
import performer.PerformerItem
import section.SectionHeader

import java.net.URL
import java.util.ArrayList
import java.util.Locale

import javax.inject.Inject

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

import repository.PerformerDetailsRepository
import repository.PerformerDetailsRepositoryImpl
import repository.ProductDetailRepository
import repository.ProductDetailRepositoryImpl
import repository.ProductShortRepository
import repository.ProductShortRepositoryImpl

import sb.j_2

/**
 * The constructor takes no arguments, so nothing is injected into it; the repositories below are
 * built inside the class from AppResources.application().
 */
class TitleDetailsViewModel @Inject constructor() :
    ViewModel() {

    /**
     * Receives the "more about" list of authors and narrators. It is rewritten after each
     * performer fetch ends, whether the fetch succeeded or failed.
     */
    val performers: MutableLiveData<ListState> by lazy {
        MutableLiveData<ListState>()
    }

    /**
     * Set only by selectTitle, even to null. It is reused as parentProductId on cover images and
     * as the id that refresh fetches again.
     */
    var selectedTitleId: String? = null
        private set

    /**
     * Set only by selectRootProduct. Nothing in this class reads it back.
     */
    var selectedRootProductId: String? = null
        private set

    /**
     * Header for the title chosen with selectTitle. A failed fetch posts Event(null, throwable)
     * here instead of a header.
     */
    val pendingTitleData: MutableLiveData<Event<TitleHeader>> by lazy { MutableLiveData<Event<TitleHeader>>() }

    /**
     * Full details built by buildProductDetails. It is set to null when loadProductDetails fails.
     */
    val detailsData: MutableLiveData<TitleDetails> by lazy {
        MutableLiveData<TitleDetails>()
    }

    /**
     * Header for the root product chosen with selectRootProduct, kept apart from pendingTitleData
     * so the two paths don't overwrite each other.
     */
    val titleData: MutableLiveData<Event<TitleHeader>> by lazy { MutableLiveData<Event<TitleHeader>>() }
    private val productDetailRepository: ProductDetailRepository = ProductDetailRepositoryImpl(AppResources.application())
    private val productShortRepository: ProductShortRepository = ProductShortRepositoryImpl(AppResources.application())
    private val performerDetailRepository: PerformerDetailsRepository = PerformerDetailsRepositoryImpl()
    /**
     * Shared container for request handles. onCleared disposes it, and refresh calls e on it
     * before fetching again.
     */
    private val disposables: xh.b_2 = xh.b_2()


    /**
     * If the record has no nested productShort, nothing is emitted, so observers of titleData see
     * no value rather than an error.
     */
    private fun emitProductShort(productShort: ProductShort_OLD) {
        productShort.productShort?.let {
            titleData.setValue(Event(buildTitleDetails(it)))
        }
    }
    /**
     * Author fetch failure: authors stays null, so the list is rebuilt from narrators alone if
     * they have already arrived.
     */
    private fun onDetailsLoadError(
        detailsViewData: DetailsViewData,
        thr: Throwable
    ) {
        // Emit with existing authors if any
        performers.value = buildMoreAboutState(detailsViewData)
    }

    private fun onAuthorsLoaded(
        detailsViewData: DetailsViewData,
        aThings: List<Performer>
    ) {
        // DetailsViewData is shared with the narrator callback. Whichever fetch finishes second
        // emits a list that includes both results.
        detailsViewData.authors = aThings
        performers.value = buildMoreAboutState(detailsViewData)
    }

    private fun onPerformersLoadError(
        detailsViewData: DetailsViewData,
        thr: Throwable
    ) {
        // Narrator fetch failure: narrators stays null, and whatever authors are already stored
        // are still shown.
        performers.value = buildMoreAboutState(detailsViewData)
    }

    private fun onNarratorsLoaded(
        detailsViewData: DetailsViewData,
        aThings: List<Performer>
    ) {
        detailsViewData.narrators = aThings
        performers.value = buildMoreAboutState(detailsViewData)
    }

    /**
     * Handles the short record for selectTitle. The header is emitted first, so it does not wait
     * for the performer fetches.
     */
    private fun publishProductWithPerformers(productShort: ProductShort_OLD) {
        productShort.productShort?.let { product ->
            pendingTitleData.value = Event(buildTitleDetails(product))
            // Only books and audiobooks get a performer list. Other kinds leave performers at its
            // last value.
            when (product.selleVex) {
                ProductShort_OLD.SelleVex.Book, ProductShort_OLD.SelleVex.Audiobook -> {
                    // Authors and narrators are read from the product passed in, not its nested product
                    val detailViewData = DetailsViewData(productShort)
                    // Null authors become an empty id list, so getPerformers is still called with
                    // an empty list.
                    val authorIds = detailViewData.parentProduct.authors?.map { it.id }?.let {
                        ArrayList(
                            it
                        )
                    }
                        ?: emptyList<Int>()
                    val narratorIds = detailViewData.parentProduct.narrators.map { it.id }
                        ?.let { ArrayList(it) } ?: ArrayList()
                    // The first lambda stores the loaded authors and the second passes the
                    // throwable to the error handler. Both rebuild the list from the same
                    // detailViewData.
                    val fetchAuthorsDisposable =
                        performerDetailRepository.getPerformers(ArrayList(authorIds))
                            .u({
                                    onAuthorsLoaded(detailViewData, it)
                            },
                                {
                                    onDetailsLoadError(detailViewData, it)
                                }
                            )

                    val fetchNarratorsDisposable =
                        performerDetailRepository.getPerformers(narratorIds)
                            .u(
                                { onNarratorsLoaded(detailViewData, it) },
                                { onPerformersLoadError(detailViewData, it) }
                            )
                    // Both handles go into the shared container, so onCleared and refresh reach
                    // them too.
                    disposables.d(
                        fetchAuthorsDisposable,
                        fetchNarratorsDisposable
                    )
                }
                else -> {
                }
            }
        }

    }

    /**
     * Builds the list as header, then authors, then narrators. Null groups (not loaded, or failed)
     * are skipped.
     */
    private fun buildMoreAboutState(detailsViewData: DetailsViewData): ListState {
        val aboutThings = SectionHeader(
            AppResources.getString(
                R.string.app_titleDetails_moreAbout_header
            )
        )
        val authorsThings =
            detailsViewData.authors?.map {
                    toPerformerItem(
                        it,
                        true
                    )
                }
                ?.let { ArrayList(it) }
        val narratorThings =
            detailsViewData.narrators?.map {
                    toPerformerItem(
                        it,
                        false
                    )
                }
                ?.let { ArrayList(it) }
        val moreAboutThings =
            ArrayList<Any>().apply {
                // The header is added only when at least one performer exists, so an empty result
                // never shows a header by itself.
                if (authorsThings?.isNotEmpty() == true || narratorThings?.isNotEmpty() == true) {
                    add(aboutThings)
                }

                authorsThings?.let {
                    addAll(it)
                }

                narratorThings?.let {
                    addAll(it)
                }
            }

        // A header always comes with at least one performer, so size > 1 separates a filled list
        // from an empty one. For example, two authors and no narrators give [header, a1, a2] with
        // size 3; no performers give the empty state.
        return if (moreAboutThings.size > 1) {
            ListState(
                moreAboutThings,
                moreAboutThings.size,
                1,
                0
            )
        } else {
            ListState(ArrayList(), 0, 1, 0)
        }
    }

    /**
     * Turns a short record into the header. Audiobooks get a wide cover with a play overlay; every
     * other kind gets a narrow cover without one.
     */
    private fun buildTitleDetails(productShort: ProductShort_OLD): TitleHeader =
        TitleHeader(
            coverImage = when (productShort.selleVex) {
                ProductShort_OLD.SelleVex.Audiobook -> CoverImage(
                    productShort.getCoverBaseUrl().c() as URL,
                    CoverImage.Aspect.WIDE,
                    showPlaceholderIfNull = true,
                    showPlayOverlay = true,
                    productName = productShort.title,
                    parentProductId = selectedTitleId
                )
                else -> CoverImage(
                    productShort.getCoverBaseUrl().c() as URL,
                    CoverImage.Aspect.NARROW,
                    showPlaceholderIfNull = true,
                    showPlayOverlay = false,
                    productName = productShort.title,
                    parentProductId = selectedTitleId
                )
            },
            seriesText = if (productShort.seriesName != null) productShort.seriesText else null,
            quotes = productShort.teasers.map { it.information },
            title = productShort.title,
            authors = productShort.authorsAsString,
            narrators = if (productShort.narrators.isNotEmpty()) {
                "Read by " + productShort.narrators.joinToString()
            } else {
                null
            },
            selleVex = productShort.selleVex, id = productShort.id,
            rootProductId = productShort.rootProductId,
            latestAvailableIssueProductId = productShort.latestAvailableIssueProductId
        )

    /**
     * For example, quote "Gripping" with source "The Times" gives "Gripping - The Times". A null
     * or blank source returns the quote alone.
     */
    private fun joinWithSource(quote: String, source: String?): String =
        if (source?.isNotBlank() == true) {
            "$quote - $source"
        } else {
            quote
        }


    /**
     * Errors post Event(null, throwable) on pendingTitleData so the screen can show the failure.
     */
    private fun fetchProductShort(productId: String) {
        productShortRepository.retrieveProductShort(productId)
            .u({
                    publishProductWithPerformers(it)
            },
                {
                    pendingTitleData.value = Event(null, it)
                })
            .let { disposables.d(it) }
    }

    /**
     * Authors get the feather icon and narrators the microphone icon. The same flag picks the
     * PerformerType of the action, and a missing biography becomes an empty role.
     */
    private fun toPerformerItem(performer: Performer, isAuthor: Boolean): ListItem =
        PerformerItem(
            name = performer.name,
            role = performer.biography ?: "",
            icon = if (isAuthor) {
                PerformerIcon.Type.FeatherIcon
            } else {
                PerformerIcon.Type.MicrophoneIcon
            },
            imageurl = performer.imageUrl,
            actionIntent = PerformerAction(
                performer.id.toLong(),
                if (isAuthor) {
                    PerformerType.AUTHOR
                } else {
                    PerformerType.NARRATOR
                }
            )
        )

    /**
     * A null id clears the selection without fetching anything.
     */
    fun selectTitle(titleId: String?) {
        selectedTitleId = titleId
        titleId?.let {
            fetchProductShort(titleId)
        }
    }

    fun selectRootProduct(rootProductId: String?) {
        selectedRootProductId = rootProductId
        rootProductId?.let {
            // The second argument is passed as true here, unlike the single-argument call in
            // fetchProductShort. Both results and errors go to titleData.
            productShortRepository.retrieveProductShort(rootProductId, true)
                .u({
                        emitProductShort(it)
                },
                    {
                        titleData.value = Event(null, it)
                    })
                .let { disposables.d(it) }
        }
    }

    /**
     * Maps a full ProductDetail into display strings. Fields that don't apply to the product kind
     * are returned as null.
     */
    fun buildProductDetails(productDetail: ProductDetail): TitleDetails {
        val bestsellerTag = productDetail.bestsellers
        val subtitle = productDetail.subtitle
        // Selections come first, then awards formatted as "position name year", for example "1
        // Best Novel 2020".
        val awardsAndSelections =
            productDetail.selections +
                    productDetail.awards.map {
                        "${it.position} ${it.name} ${it.year}"
                    }
        val quotes = productDetail.highlightQuotes.map {
            joinWithSource(
                it.information,
                it.source
            )
        }
        val description = productDetail.summary
        val publisher = productDetail.publisherImprint
        val series = productDetail.seriesText
        val targetAudiences = productDetail.teasersAsString
        // Only audiobooks with a positive duration get one. Seconds are multiplied by 1000 before
        // formatting, so 3600 s is passed as 3,600,000.
        val duration =
            if (productDetail.selleVex == ProductShort_OLD.SelleVex.Audiobook
                && productDetail.durationInSeconds > 0
            ) {
                DurationFormatter()
                    .format(
                        productDetail.durationInSeconds * 1000,
                        false
                    )
            } else {
                null
            }

        // Page count applies only to books, magazines and magazine issues, and only when it is
        // above zero.
        val pages =
            if ((
                        productDetail.selleVex === ProductShort_OLD.SelleVex.Book ||
                                productDetail.selleVex === ProductShort_OLD.SelleVex.Magazine ||
                                productDetail.selleVex === ProductShort_OLD.SelleVex.MagazineIssue
                        ) && productDetail.numberOfPages > 0
            ) {
                productDetail.numberOfPages.toString()
            } else {
                null
            }

        val bookType =
            if (productDetail.isFiction) {
                AppResources.getString(
                    R.string.app_titleDetails_fiction
                )
            } else {
                AppResources.getString(
                    R.string.app_titleDetails_nonFiction
                )
            }
        // Genres are sorted by their formatted text, so ["Thriller", "Crime"] becomes
        // "Crime,\nThriller". No genres give an empty string.
        val category =
            productDetail.genres
                .map { it.toFormattedString() }
                .sortedBy { it }
                .joinToString(",\n")

        // Both sides are upper-cased with the default locale, so the comparison ignores case. An
        // unknown category is shown as the raw value.
        val audience = when (productDetail.ageCategory.uppercase(Locale.getDefault())) {
            ProductPageViewModel.AgeCategory.ALL.value.uppercase(Locale.getDefault()) -> AppResources.getString(
                R.string.app_catalog_tab_all
            )
            ProductPageViewModel.AgeCategory.ADULT.value.uppercase(Locale.getDefault()) -> AppResources.getString(
                R.string.app_catalog_tab_adult
            )
            ProductPageViewModel.AgeCategory.YOUNGADULT.value.uppercase(Locale.getDefault()) -> AppResources.getString(
                R.string.app_catalog_tab_youngAdult
            )
            ProductPageViewModel.AgeCategory.CHILDREN.value.uppercase(Locale.getDefault()) -> AppResources.getString(
                R.string.app_catalog_tab_children
            )
            else -> productDetail.ageCategory
        }
        val isExplicit = productDetail.isExplicit
        // The 1000L literal makes the multiplication Long, so the release date is scaled before
        // printing.
        val dateReleased = DateFormats.PRODUCT_DETAILS_RELEASE.print(productDetail.releaseDate * 1000L)
        val publisherInformation = buildString {
            // For example, spoken name "Fixed layout" and format "EPUB" give "Fixed layout - EPUB
            // (size)". A blank name drops the prefix.
            append(if (productDetail.layoutSpokenName.isNullOrBlank()) "" else "${productDetail.layoutSpokenName} - ")
            append("${productDetail.format} (${FileSizeFormatter.format(productDetail.filesize, 0, false)})")
        }
        // Illustrated takes precedence over production format. ABRIDGED and UNABRIDGED are matched
        // case-insensitively and mapped to string resources; any other value is shown as is.
        val paragraph2 =
            if (productDetail.isIllustrated) {
                AppResources.context().getString(R.string.app_titledetails_details_illustrated)
            } else if (!productDetail.productionFormat.isNullOrBlank()) {
                when (productDetail.productionFormat?.uppercase(Locale.ROOT)) {
                    "ABRIDGED" -> AppResources.context().getString(R.string.app_titleDetails_details_abridged)
                    "UNABRIDGED" -> AppResources.context().getString(R.string.app_titleDetails_details_unabridged)
                    else -> productDetail.productionFormat
                }
            } else {
                null
            }
        val furtherPublisherInformation = j_2.g(" – ").h().e(publisherInformation, paragraph2)

        val layoutType = productDetail.layoutType
        val types = productDetail.types
        val publisherIdentifiers = productDetail.isbn13
        // Each quote and review list is copied into a new ArrayList after each entry is joined
        // with its source.
        val regularQuotes = ArrayList(productDetail.regularQuotes.map { joinWithSource(it.information , it.source) })
        val highlightReviews =ArrayList(productDetail.highlightReviews.map { joinWithSource(it.information,it.source) })
        val regularReviews =ArrayList(productDetail.regularReviews.map { joinWithSource(it.information,it.source) })
        return TitleDetails(
            bestsellerTag,
            awardsAndSelections,
            quotes,
            description,
            publisher,
            series,
            targetAudiences,
            subtitle,
            duration,
            pages,
            bookType,
            category,
            audience,
            isExplicit,
            dateReleased,
            furtherPublisherInformation,
            layoutType,
            types,
            publisherIdentifiers,
            regularQuotes,
            highlightReviews,
            regularReviews,
            productDetail,
        )
    }

    /**
     * Only the shared container is disposed here; the share lookup is released through coroutine
     * cancellation instead.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    /**
     * On failure detailsData is set to null, so observers must handle a null value as the error
     * case.
     */
    fun loadProductDetails(productId: String) {
        productDetailRepository.getProductDetail(productId)
            .u(
                { detailsData.value = buildProductDetails(it) },
                { detailsData.setValue(null) })
            .let { disposables.d(it) }
    }

    /**
     * Calls awaitReady before issuing the request. The coroutine stays suspended until one of the
     * two lambdas resumes it, and a failure is rethrown to the caller.
     */
    suspend fun loadProductDetailsForShare(productId: String): ProductDetail {
        awaitReady()
        return suspendCancellableCoroutine { continuation ->
            val disposable =productDetailRepository.getProductDetail(productId).u(
                { continuation.resume(it) },
                { continuation.resumeWithException(it) })
            // Cancelling the coroutine disposes the request handle if it is still active, since
            // this handle is not kept in the shared container.
            continuation.invokeOnCancellation {
                if (!disposable.isDisposed) {
                    disposable.dispose()
                }
            }
        }
    }

    /**
     * Only the title selected through selectTitle is fetched again; a root product selection is
     * not reloaded.
     */
    fun refresh() {
        disposables.e()
        selectedTitleId?.let { fetchProductShort(it) }
    }

    /**
     * Mutable holder shared by the two performer callbacks. A null authors or narrators field
     * means not loaded or failed, and buildMoreAboutState skips it.
     */
    private class DetailsViewData(
        var parentProduct: ProductShort_OLD,
        var authors: List<Performer>? = null,
        var narrators: List<Performer>? = null
    )
}
