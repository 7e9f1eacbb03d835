/*
 * Builds the "more from" card sections shown alongside a product's details, and loads that
 * product's detail. A caller passes a MoreFromViewData to publishViewData. It picks a section
 * order from the parent product's type and turns each present MoreFromItem into an optional header
 * plus a MoreFromSection through createMoreFromItems. It then posts the whole list as one
 * CardItemPage. Section actions post one-shot ViewEvents to the dialog or product-list LiveData,
 * and observers reach every holder through the getters. loadProductDetail starts an RxJava chain
 * whose subscription is kept in a CompositeDisposable until onCleared disposes it.
 */
package com.calvano.digital.library.mobile.android.catalog2.details

import android.graphics.Rect
import android.net.Uri
import android.view.View
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.AppHolder
import cards.CardItem
import cards.CardItemPage
import com.calvano.digital.library.mobile.android.entity.model.MoreFromPage
import com.calvano.digital.library.mobile.android.entity.model.ProductDetail
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.gui.common.coverView.CoverView
import com.calvano.digital.library.mobile.android.guinew.productlist.ProductListArguments
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.RetrofitMoreFromPage
import com.bravato.BorrowBoxLibrary.R
import covers.CoverUrlResolver
import dialogs.MessageArguments
import headers.SectionHeaderItem
import ids.ProductId
import io.reactivex.disposables.CompositeDisposable
import libraryinfo.LibraryInfoRepository
import morefrom.MoreFromProductItem
import morefrom.MoreFromSection
import productcards.MoreFromEbookItem
import productcards.MoreFromMagazineItem
import products.ProductRepository
import rating.StarRatingCalculator
import spacers.SpacerItem
import text.HtmlTextCleaner
import tracking.AnalyticsTracker
import tracking.EventTracker
import tracking.NavigationTracker
import tracking.ProductEventTracker
import javax.inject.Inject

/**
 * Each LiveData below is wrapped in lazy, so its holder is created the first time a getter or an
 * internal post touches it. Because lazy returns the same instance on every later access, what the
 * view observes and what this class posts to stay the same object.
 */
class MoreFromProductViewModel @Inject constructor(
    private val productRepository: ProductRepository,
    private val libraryInfoRepository: LibraryInfoRepository
) : ViewModel() {

    // state
    private val productDetailLiveData = lazy { MutableLiveData<ProductDetail>() }
    // details view data

    private val moreFromViewDataLiveData = lazy { MutableLiveData<CardItemPage>() }

    // one shot events
    private val messageLiveData = lazy { MutableLiveData<ViewEvent<String>>() }

    private val productListLiveData =
        lazy { MutableLiveData<ViewEvent<ProductListArguments>>() }

    private val dialogLiveData = lazy { MutableLiveData<ViewEvent<MessageArguments>>() }

    /**
     * Holds the id last passed to loadProductDetail and is overwritten on every call, even while
     * an earlier request is still running.
     */
    private var currentProductId: String? = null
    private val productDetailRepository: NavigationTracker = AnalyticsTracker(AppHolder.application())
    private val eventTracker: ProductEventTracker = EventTracker(AppHolder.application())

    /**
     * Collects every subscription started by loadProductDetail so onCleared can dispose them
     * together.
     */
    private val disposables = CompositeDisposable()

    /**
     * Input to publishViewData: the parent product plus up to four optional sections.
     * publishViewData reads only parentProduct and the four MoreFromItem fields, and any of those
     * left null is skipped without output.
     */
    @VisibleForTesting
    @Suppress("unused")
    data class MoreFromViewData(
        val parentProduct: ProductDetail,
        var audiobookIds: List<String>? = null,
        var ebookIds: List<String>? = null,
        var emagazinesIds: List<String>? = null,
        var emagazinesGenreIds: List<String>? = null,
        var emagazinesPublisherIds: List<String>? = null,
        var emagazinesIssueIds: List<String>? = null,
        var moreFromAudiobooks: MoreFromItem? = null,
        var moreFromEbooks: MoreFromItem? = null,
        var moreMagazineBackIssues: MoreFromItem? = null,
        var moreMagazineGenres: MoreFromItem? = null
    ) {
        // One section's data. The type drives both the section title and the legacy list type in
        // createMoreFromItems. The products list may be null, which gives a section with no cards.
        data class MoreFromItem(
            // Supplied data
            val type: MoreFromPage.Type,
            public var products: List<ProductDetail>? = null
        )

        // Prints every property in declaration order, and nested MoreFromItem values use their
        // generated toString.
        override fun toString(): String {
            return "MoreFromViewData(" +
                    "parentProduct=$parentProduct, " +
                    "audiobookIds=$audiobookIds, " +
                    "ebookIds=$ebookIds, " +
                    "emagazinesIds=$emagazinesIds, " +
                    "emagazinesGenreIds=$emagazinesGenreIds, " +
                    "emagazinesPublisherIds=$emagazinesPublisherIds, " +
                    "emagazinesIssueIds=$emagazinesIssueIds, " +
                    "moreFromAudiobooks=$moreFromAudiobooks, " +
                    "moreFromEbooks=$moreFromEbooks, " +
                    "moreMagazineBackIssues=$moreMagazineBackIssues, " +
                    "moreMagazineGenres=$moreMagazineGenres" +
                    ')'
        }
    }

    /**
     * Returns an empty list when moreFromItem is null. Otherwise it returns a header, only when
     * title is not blank, followed by one MoreFromSection. clazz picks which card class is built
     * for each product, and a class other than the magazine or ebook card falls through to
     * MoreFromProductItem. compact chooses whether see-all opens a dialog or the product list.
     */
    private fun <T> createMoreFromItems(
        clazz: Class<T>, title: String, parentProduct: ProductShort_OLD,
        moreFromItem: MoreFromViewData.MoreFromItem?, moreFromSelleVex: ProductShort_OLD.SelleVex,
        compact: Boolean
    ): List<CardItem> {
        val items = mutableListOf<CardItem>()
        if (moreFromItem != null) {
            val cards = mutableListOf<CardItem>()
            val header = SectionHeaderItem(title)
            // Only the first 15 products become cards, so a list of 20 yields 15. A null product
            // list leaves cards empty, but the section is still added below.
            moreFromItem.products?.take(15)?.forEach { product ->

                var aspectRatio: Double = 1.32
                // The aspect ratio comes from the section's selleVex, not from each product: Book
                // gives 1.6, Audiobook 1.1, and both magazine kinds keep 1.32.
                when (moreFromSelleVex) {
                    ProductShort_OLD.SelleVex.Book -> {
                        aspectRatio = 1.6
                    }
                    ProductShort_OLD.SelleVex.Audiobook -> {
                        aspectRatio = 1.1
                    }
                    ProductShort_OLD.SelleVex.Magazine,
                    ProductShort_OLD.SelleVex.MagazineIssue -> {
                        aspectRatio = 1.32
                    }
                }

                // Computed inside the loop from the fixed MORE_FROM_RATING and the current app
                // settings, so every card in one call gets its rating from the same input.
                val rating =
                    StarRatingCalculator.calculate(MORE_FROM_RATING, AppHolder.appSettings())

                // A magazine with a known latest issue shows that issue's cover, and any other
                // product uses its own id. When productShort is null this value is null, and the
                // next call falls back to product.id.
                val imageBackupId: String? = product.productShort?.let { productShort ->
                    when {
                        productShort.selleVex == ProductShort_OLD.SelleVex.Magazine &&
                                productShort.latestAvailableIssueProductId != null -> {
                            productShort.latestAvailableIssueProductId
                        }
                        else -> {
                            product.id
                        }
                    }
                }


                // When no URL resolves, each card below gets a Uri parsed from an empty string
                // instead of failing.
                val coverUrl = CoverUrlResolver.resolve(
                    imageBackupId ?: product.id,
                    CoverView.CoverSize.THUMBNAIL
                )
                val cardItem =
                    when {
                        // isAssignableFrom is true when clazz is the card class itself or one of
                        // its supertypes. The magazine check therefore runs first, and a shared
                        // supertype passed as clazz would select the magazine card.
                        clazz.isAssignableFrom(MoreFromMagazineItem::class.java) -> {
                            // As with the cover, the magazine card's ProductId prefers the latest
                            // available issue id and falls back to the product's own id.
                            MoreFromMagazineItem(
                                product.title,
                                if (coverUrl.isPresent) Uri.parse(coverUrl.get()
                                    .toString()) else Uri.parse(""),
                                ProductClickHandler(this, product, 0),
                                ProductId((product.latestAvailableIssueProductId ?: product.id)),
                                aspectRatio,
                                rating,
                                product.id
                            )
                        }

                        clazz.isAssignableFrom(MoreFromEbookItem::class.java) -> {
                            MoreFromEbookItem(
                                product.title,
                                if (coverUrl.isPresent) Uri.parse(coverUrl.get()
                                    .toString()) else Uri.parse(""),
                                ProductClickHandler(this, product, 1),
                                ProductId(product.id),
                                aspectRatio,
                                rating,
                                product.id
                            )
                        }
                        else -> {
                            // Only this card carries authors, availability text and a sold-out
                            // flag. Null author or availability text becomes an empty string, and
                            // a null availability counts as not sold out.
                            MoreFromProductItem(
                                product.title,
                                product.authorsAsString ?: "",
                                product.productShort.availabilityUiString ?: "",
                                if (coverUrl.isPresent) Uri.parse(coverUrl.get()
                                    .toString()) else Uri.parse(""),
                                ProductClickHandler(this, product, 2),
                                ProductId(product.id),
                                aspectRatio,
                                rating,
                                (if (product.productShort.availability != null) product.productShort.availability.isSoldOut else false),
                                product.id
                            )
                        }
                    }
                cards.add(cardItem)
            }
            // The same localized see-all label is passed to every section.
            val seeAll = AppHolder.getString(R.string.app_titleDetails_seeAll)
            // The title text depends on the section type, and a null result becomes an empty
            // string before HTML cleaning. Author, performer, narrator and none-available sections
            // all use the parent's authors string. Series uses the series name, and issues use a
            // fixed resource string.
            val localizedTitle = HtmlTextCleaner.clean(
                when (moreFromItem.type) {
                    MoreFromPage.Type.AUTHOR,
                    MoreFromPage.Type.PERFORMER,
                    MoreFromPage.Type.NARRATOR,
                    MoreFromPage.Type.NONE_AVAILABLE -> {
                        parentProduct.authorsAsString
                    }
                    MoreFromPage.Type.SERIES -> {
                        parentProduct.seriesName
                    }
                    MoreFromPage.Type.GENRE -> {
                        // Genres are sorted first, then only the first genre for each main
                        // localized name is kept. For example, two genres sharing the main name
                        // Crime plus one Drama genre produce two joined entries, separated by the
                        // joinToString default of a comma and space.
                        parentProduct.productShort.genres.sortedWith(GenreComparator()).distinctBy {
                            it.main.localizedName
                        }
                            .joinToString(transform = GenreNameSelector())
                    }
                    MoreFromPage.Type.ISSUES -> {
                        AppHolder.getString(R.string.app_titleDetails_moreFrom_otherIssues_header)
                    }
                } ?: ""
            )
            // NONE_AVAILABLE has no branch of its own, so it reaches else and maps to TypeAuthor,
            // like the author-like types.
            val legacyMoreFromType = when (moreFromItem.type) {
                MoreFromPage.Type.AUTHOR,
                MoreFromPage.Type.PERFORMER,
                MoreFromPage.Type.NARRATOR -> RetrofitMoreFromPage.MoreFromType.TypeAuthor
                MoreFromPage.Type.SERIES -> RetrofitMoreFromPage.MoreFromType.TypeSeries
                MoreFromPage.Type.GENRE -> RetrofitMoreFromPage.MoreFromType.TypeGenre
                MoreFromPage.Type.ISSUES -> RetrofitMoreFromPage.MoreFromType.TypeIssues
                else -> {
                    RetrofitMoreFromPage.MoreFromType.TypeAuthor
                }
            }
            // Compact sections open a dialog, the others open the full product list
            val action = View.OnClickListener {
                // Both branches capture parentProduct.id and localizedTitle when the section is
                // built, so the event carries the same title the section shows.
                when (compact) {
                    false -> {
                        getProductListLiveData().value = ViewEvent(
                            ProductListArguments(
                                ProductListArguments.ProductListType.MoreFromProduct,
                                parentProduct.id, localizedTitle, moreFromSelleVex, legacyMoreFromType
                            )
                        )
                    }
                    true -> {
                        dialogLiveData.value.value = ViewEvent(MessageArguments(parentProduct.id, localizedTitle))
                    }
                }
            }
            val section = MoreFromSection(
                localizedTitle,
                moreFromSelleVex,
                cards,
                seeAll,
                true,
                action,
                true,
                false
            )
            // The header goes before the section. The back-issues caller passes an empty title, so
            // that section gets no header.
            if (title.isNotBlank()) {
                items.add(header)
            }
            items.add(section)
        }
        return items
    }

    /**
     * This getter and the ones below force the lazy holder, so the first observer and the first
     * internal post share one instance.
     */
    fun getMoreFromViewDataLiveData(): MutableLiveData<CardItemPage> {
        return moreFromViewDataLiveData.value
    }

    fun getDialogLiveData(): MutableLiveData<ViewEvent<MessageArguments>> {
        return dialogLiveData.value
    }

    fun getProductListLiveData(): MutableLiveData<ViewEvent<ProductListArguments>> {
        return productListLiveData.value
    }

    fun getMessageLiveData(): MutableLiveData<ViewEvent<String>> {
        return messageLiveData.value
    }

    fun getProductDetailLiveData(): MutableLiveData<ProductDetail> {
        return productDetailLiveData.value
    }

    /**
     * The order of sections follows the parent product's type. For a Book parent with every
     * section set, items become: ebooks header and section, audiobooks header and section,
     * back-issues section, spacer, then magazine header and section. Headers appear only when
     * their titles are not blank. Because it sets LiveData.value, this must be called on the main
     * thread.
     */
    fun publishViewData(moreFromViewData: MoreFromViewData) {

            var items: MutableList<CardItem> = mutableListOf()

            when (moreFromViewData.parentProduct.selleVex) {
                ProductShort_OLD.SelleVex.Book -> {
                    listOf(
                        ProductShort_OLD.SelleVex.Book,
                        ProductShort_OLD.SelleVex.Audiobook,
                        ProductShort_OLD.SelleVex.MagazineIssue
                    )
                }
                ProductShort_OLD.SelleVex.Audiobook -> {
                    listOf(
                        ProductShort_OLD.SelleVex.Audiobook,
                        ProductShort_OLD.SelleVex.Book,
                        ProductShort_OLD.SelleVex.MagazineIssue
                    )
                }
                ProductShort_OLD.SelleVex.Magazine,
                ProductShort_OLD.SelleVex.MagazineIssue -> {
                    listOf(
                        ProductShort_OLD.SelleVex.MagazineIssue,
                        ProductShort_OLD.SelleVex.Audiobook,
                        ProductShort_OLD.SelleVex.Book
                    )
                }
                else -> {
                    // Any other parent type leaves the order null, so no sections are built, but
                    // an empty page is still published below.
                    null
                }
            }?.forEach { selleVex ->

                when (selleVex) {

                    ProductShort_OLD.SelleVex.Book -> {
                        moreFromViewData.moreFromEbooks?.let {
                            items.addAll(
                                createMoreFromItems<MoreFromProductItem>(
                                    MoreFromProductItem::class.java,
                                    AppHolder.getString(R.string.app_titleDetails_moreFromEbooks_header),
                                    moreFromViewData.parentProduct.productShort,
                                    it,
                                    ProductShort_OLD.SelleVex.Book, false
                                )
                            )
                        }
                    }
                    ProductShort_OLD.SelleVex.Audiobook -> {
                        moreFromViewData.moreFromAudiobooks?.let {
                            items.addAll(
                                createMoreFromItems<MoreFromProductItem>(
                                    MoreFromProductItem::class.java,
                                    AppHolder.getString(R.string.app_titleDetails_moreFromEaudiobooks_header),
                                    moreFromViewData.parentProduct.productShort,
                                    it,
                                    ProductShort_OLD.SelleVex.Audiobook, false
                                )
                            )
                        }
                    }
                    // Both magazine kinds first add the back issues, as a compact section with no
                    // header followed by a spacer, and then the magazine section. Each is skipped
                    // when its MoreFromItem is null.
                    ProductShort_OLD.SelleVex.MagazineIssue,
                    ProductShort_OLD.SelleVex.Magazine -> {

                        moreFromViewData.moreMagazineBackIssues?.let {
                            items.addAll(
                                createMoreFromItems<MoreFromEbookItem>(
                                    MoreFromEbookItem::class.java, "",
                                    moreFromViewData.parentProduct.productShort, it,
                                    ProductShort_OLD.SelleVex.MagazineIssue, true
                                )
                            )
                            // The spacer is added only when back issues exist. Its Rect sets a
                            // bottom value of 32 and leaves left, top and right at zero.
                            items.add(
                                SpacerItem(
                                    Rect(
                                        0,
                                        0,
                                        0,
                                        32
                                    )
                                )
                            )
                        }

                        moreFromViewData.moreMagazineGenres?.let {
                            items.addAll(
                                createMoreFromItems<MoreFromMagazineItem>(
                                    MoreFromMagazineItem::class.java,
                                    AppHolder.getString(R.string.app_titleDetails_moreFromEmagazines_header),
                                    moreFromViewData.parentProduct.productShort,
                                    it,
                                    ProductShort_OLD.SelleVex.Magazine, false
                                )
                            )
                        }
                    }
                    else -> {
                    }
                }
            }
            // Publishes every item built above as a single page, replacing any earlier value, with
            // items.size passed alongside the list.
            moreFromViewDataLiveData.value.value = CardItemPage(
                items,
                items.size,
                1,
                0
            )
    }

    /**
     * Each call records the id and starts a new request whose subscription is added to
     * disposables. Earlier requests are not stopped, so they stay active until onCleared.
     */
    fun loadProductDetail(productId: String) {
        currentProductId = productId
        val request = productRepository.getProductDetail(productId)
        val errorMapper = ErrorMapper(this)
        val loadStart = LoadStartAction(this)
        // The error mapper is applied to each emitted detail before the load-start step, and both
        // run before onSuccess receives the value.
        val join = request.map(errorMapper)
        val chain = join.map(loadStart)
        val onSuccess = ProductDetailConsumer(this)
        val onError = ErrorConsumer(this)
        // Keeping the subscription here is what lets onCleared stop it.
        disposables.add(
            chain.subscribe(onSuccess, onError)
        )
    }

    /**
     * clear disposes every subscription, so no consumer runs after the ViewModel is cleared, and
     * the container itself stays usable.
     */
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    companion object {
        /**
         * Fixed input rating passed to StarRatingCalculator for every more-from card.
         */
        private const val MORE_FROM_RATING = 3.5
    }
}
