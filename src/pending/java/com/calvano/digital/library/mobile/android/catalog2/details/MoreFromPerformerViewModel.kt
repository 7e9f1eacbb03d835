/*
 * Builds a "more from this performer" card page. A performer id leads to loading the performer,
 * then to one product-id request per loan format the library offers, then to product lookups for
 * the audiobook, ebook and magazine id lists, and finally to slider sections posted to viewData.
 * Results travel through RxJava Singles, and refresh starts the suspend id step inside
 * viewModelScope. Card clicks and see-all taps are not handled here; they are posted as events on
 * productClicks and seeAllRequests for the screen to observe. Errors at every step are dropped,
 * which leaves viewData unchanged.
 */
package com.calvano.digital.library.mobile.android.catalog2.details

import android.net.Uri
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.AppHolder
import availability.LoanAvailabilityChecker
import cards.CardItem
import cards.CardItemPage
import com.calvano.digital.library.mobile.android.entity.model.Performer
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD.SelleVex
import com.calvano.digital.library.mobile.android.gui.common.coverView.CoverView
import com.calvano.digital.library.mobile.android.util.ConnectionMonitorHolder
import com.bravato.BorrowBoxLibrary.R
import cover.CoverUrlResolver
import header.SectionHeaderItem
import ids.ProductId
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function3
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.launch
import library.LibraryInfoRepository
import productlist.ProductListConfiguration
import rating.StarRatingCalculator
import repository.MoreFromCache
import repository.MoreFromRepository
import repository.MoreFromRepositoryImpl
import repository.MoreFromResult
import repository.PerformerSource
import repository.PerformerSourceImpl
import repository.ProductListRepository
import slider.MoreFromProductItem
import slider.MoreFromSection

class MoreFromPerformerViewModel @Inject constructor(private val libraryInfoRepository: LibraryInfoRepository) :
    ViewModel() {

    /**
     * Only libraryInfoRepository comes from injection; these three are built here, and product
     * lists go through MoreFromCache backed by the app-wide cache.
     */
    private val moreFromRepository: MoreFromRepository = MoreFromRepositoryImpl()
    private val performerRepository: PerformerSource = PerformerSourceImpl()
    private val productListRepository: ProductListRepository =
        MoreFromCache(AppHolder.getCache())
    private val disposables = xh.b_2()

    val viewData: MutableLiveData<CardItemPage>
        get() {
            return moreFromViewDataLiveData
        }

    private val moreFromViewDataLiveData: MutableLiveData<CardItemPage> by lazy {
        MutableLiveData<CardItemPage>()
    }

    private var performerId: Int? = null

    /**
     * Stores the id so reload can reuse it, then loads at once. The !! means a null argument is
     * stored first and then throws NullPointerException.
     */
    fun setPerformerId(performerId: Int?) {
        this.performerId = performerId
        loadPerformer(performerId!!)
    }

    /**
     * Does nothing until setPerformerId has stored an id; otherwise it repeats the whole load
     * chain for that id.
     */
    fun reload() {
        val performerId = this.performerId
        if (performerId != null) {
            loadPerformer(performerId)
        }
    }

    override fun onCleared() {
        super.onCleared()
        disposables.e()
    }

    /**
     * A loaded performer goes to performerLoaded, which starts refresh; a failure goes to
     * performerLoadError.
     */
    private fun loadPerformer(performerId: Int) {
        disposables.a(performerRepository.getPerformer(performerId)
                .subscribe(::performerLoaded, ::performerLoadError))
    }

    private fun performerLoaded(performer: Performer) {
        refresh(performer)
    }

    private fun performerLoadError(error: Throwable) {
        // Load errors are ignored.
    }

    val productClicks: MutableLiveData<Event<String>> by lazy {
        MutableLiveData<Event<String>>()
    }

    val seeAllRequests: MutableLiveData<Event<ProductListConfiguration>> by lazy {
        MutableLiveData<Event<ProductListConfiguration>>()
    }

    /**
     * fetchMoreFrom is suspend, so the chain is built inside viewModelScope. The coroutine
     * finishes once the Single is subscribed, and the Rx work then continues on its own. postValue
     * is used because the Rx callbacks may run off the main thread. The empty error lambda drops
     * failures, including the no-format error from fetchMoreFrom.
     */
    private fun refresh(parentPerformer: Performer) {
        viewModelScope.launch {
            disposables.a(fetchMoreFrom(parentPerformer)
                    .flatMap { fetchProducts(it, false) }
                    .subscribe({ moreFromViewDataLiveData.postValue(buildViewData(it)) }, { }))
        }
    }

    // Requests the performer's products in every loan format that the library offers.
    private suspend fun fetchMoreFrom(parentPerformer: Performer): Single<MoreFromViewData> {
        val availabilityMap = libraryInfoRepository.getLoanAvailability()
        val singleArray = mutableListOf<SingleSource<*>>()
        // Formats come in the order that sortedForUI(false, false) gives, keeping only those
        // LoanAvailabilityChecker accepts for this map. Each kept format becomes one repository
        // fetch for the performer's id, and zip keeps that order.
        SelleVex.sortedForUI(false, false)
                .filter { format ->
                    LoanAvailabilityChecker.isAvailable(format, availabilityMap)
                }
                .mapTo(singleArray) { format ->
                    moreFromRepository.fetch(parentPerformer.id.toInt(), format, ConnectionMonitorHolder.getConnectionType(), 0, 20)
                }
        // Zip needs at least one source. With no offered format, this returns a failed Single
        // instead of zipping.
        if (singleArray.isEmpty()) {
            return Single.error(IllegalStateException("Empty MoreFromResult list"))
        }
        // The combiner routes each MoreFromResult by its format. Audiobook, book and magazine ids
        // fill their matching fields, other formats are ignored, and a format that was not
        // requested leaves its field null. For example, if only Book and Magazine are offered,
        // audiobookIds stays null and fetchProducts looks up an empty list for it. If any single
        // fetch fails, the whole zip fails.
        return Single.zip(singleArray) { result ->
            val moreFromDataResult = MoreFromViewData(parentPerformer)
            result.filterIsInstance<MoreFromResult>().forEach { moreFromResult ->
                when (moreFromResult.selleVex) {
                    SelleVex.Audiobook -> moreFromDataResult.audiobookIds = moreFromResult.productIds
                    SelleVex.Book -> moreFromDataResult.ebookIds = moreFromResult.productIds
                    SelleVex.Magazine -> moreFromDataResult.emagazineIds = moreFromResult.productIds
                    else -> {}
                }
            }
            moreFromDataResult
        }
    }

    /**
     * Always issues three lookups, one per id list, turning null lists into empty ones. The
     * combiner writes the results onto the same MoreFromViewData it was given and returns that
     * object, so the ids stay alongside the products. A failure in any lookup fails the result.
     */
    private fun fetchProducts(moreFromViewData: MoreFromViewData, forceRefresh: Boolean): Single<MoreFromViewData> {
        return Single
                .zip(
                        productListRepository.fetchProducts(moreFromViewData.audiobookIds ?: emptyList(), forceRefresh),
                        productListRepository.fetchProducts(moreFromViewData.ebookIds ?: emptyList(), forceRefresh),
                        productListRepository.fetchProducts(moreFromViewData.emagazineIds ?: emptyList(), forceRefresh),
                        Function3<List<ProductShort_OLD>, List<ProductShort_OLD>, List<ProductShort_OLD>, MoreFromViewData> { audiobooks, ebooks, emagazines ->
                            moreFromViewData.apply {
                                moreFromAudiobooks = audiobooks
                                moreFromEbooks = ebooks
                                moreFromEmagazines = emagazines
                            }
                        }
                )
    }

    /**
     * Carries state between the two fetch steps. fetchMoreFrom sets the id lists, fetchProducts
     * sets the product lists, and buildViewData reads only the product lists and the performer.
     */
    data class MoreFromViewData(
            val parentPerformer: Performer,
            var audiobookIds: List<String>? = null,
            var ebookIds: List<String>? = null,
            var emagazineIds: List<String>? = null,
            var moreFromAudiobooks: List<ProductShort_OLD>? = null,
            var moreFromEbooks: List<ProductShort_OLD>? = null,
            var moreFromEmagazines: List<ProductShort_OLD>? = null
    )

    /**
     * Builds one section from at most the first 15 products, titled by the format's generic name.
     * The header text and performer id only feed the see-all configuration.
     */
    private fun buildSlider(
            products: List<ProductShort_OLD>,
            format: SelleVex,
            parentPerformerId: Int,
            headerText: String
    ): List<CardItem> {
        return mutableListOf<CardItem>().apply {
            val sliderTitle = format.genericSelleVexName()
            val featuredProducts = products
                    .take(15)
                    .map { product ->
                        val ratingValue = when (format) {
                            SelleVex.Audiobook -> 1.1
                            else -> 1.6
                        }
                        // The cover uses the latest available issue when the product's
                        // productShort is a magazine with one, and the product id otherwise. For
                        // example, magazine m1 with latest issue m7 shows the m7 cover. A missing
                        // cover URL becomes an empty Uri.
                        MoreFromProductItem(
                                product.title,
                                product.authorsAsString ?: "",
                                product.availabilityUiString,
                                CoverUrlResolver.resolve(
                                        product.productShort
                                                ?.takeIf { it.selleVex == SelleVex.Magazine && it.latestAvailableIssueProductId != null }
                                                ?.latestAvailableIssueProductId ?: product.id,
                                        CoverView.CoverSize.THUMBNAIL
                                ).let {
                                    if (it.isPresent) Uri.parse(it.get().toString()) else Uri.parse(
                                            ""
                                    )
                                },
                                View.OnClickListener { productClicks.value = Event(product.id) },
                                ProductId(product.id),
                                ratingValue,
                                StarRatingCalculator.calculate(3.5, AppHolder.getConfig()),
                                product.availability?.isSoldOut ?: false,
                                productId = product.id
                        )
                    }
            val seeAllButton = AppHolder.getString(R.string.app_performer_seeAll)
            // Posts a configuration with the performer id, the uppercased header text and this
            // slider's format; setting value directly is fine because click listeners run on the
            // main thread.
            val seeAll = View.OnClickListener {
                seeAllRequests.value =
                        Event(ProductListConfiguration(parentPerformerId, headerText, format))
            }
            add(
                    MoreFromSection(
                            sliderTitle,
                            format,
                            featuredProducts,
                            seeAllButton,
                            true,
                            seeAll,
                            loading = true,
                            isFreePlanSupported = false
                    )
            )
        }
    }

    private fun buildViewData(
            moreFromViewData: MoreFromViewData
    ) = mutableListOf<CardItem>().apply {

        val audiobooks = moreFromViewData.moreFromAudiobooks
        val ebooks = moreFromViewData.moreFromEbooks
        val emagazines = moreFromViewData.moreFromEmagazines

        // The header is the localized template filled with the performer's name and uppercased in
        // the device locale. The same text heads the page and goes into each see-all request.
        val name = String.format(
                AppHolder.getString(R.string.app_performer_moreFromPerformer_header),
                moreFromViewData.parentPerformer.name
        ).toUpperCase(Locale.getDefault())

        // Sections always come in audiobook, ebook, magazine order, and a null or empty list adds
        // no section.
        if (audiobooks != null && audiobooks.isNotEmpty()) {
            addAll(
                    buildSlider(
                            audiobooks,
                            SelleVex.Audiobook,
                            moreFromViewData.parentPerformer.id.toInt(),
                            name
                    )
            )
        }

        if (ebooks != null && ebooks.isNotEmpty()) {
            addAll(
                    buildSlider(
                            moreFromViewData.moreFromEbooks
                                    ?: mutableListOf(),
                            SelleVex.Book,
                            moreFromViewData.parentPerformer.id.toInt(),
                            name
                    )
            )
        }

        if (emagazines != null && emagazines.isNotEmpty()) {
            addAll(
                    buildSlider(
                            moreFromViewData.moreFromEmagazines
                                    ?: mutableListOf(),
                            SelleVex.Magazine,
                            moreFromViewData.parentPerformer.id.toInt(),
                            name
                    )
            )
        }

        // The header goes first only when at least one section exists, so a performer with no
        // products yields an empty page. For example, ebooks alone give two items, the header and
        // the ebook section, and CardItemPage receives size 2.
        if (isNotEmpty() && name.isNotBlank()) {
            add(0, SectionHeaderItem(name))
        }
    }.let { CardItemPage(it, it.size, 1, 0) }
}
