/*
 * Loads a performer's titles grouped by format and turns them into a page of slider rows, one per
 * format, under a "more from" header. loadQuery records the performer and launches
 * SelleVexLiveDataLambda in viewModelScope, which publishes its job's result to itemsLiveData. The
 * companion functions form a chain in which each reads what the previous one fills.
 * loadHoldingsByFormat gathers product IDs per enabled format, loadDetailSections turns those IDs
 * into product lists, and buildListState maps the lists into rows through mapLoanItems. The
 * loaders held as fields are shared by every call on the same view model.
 */
package app.enums

import com.bravato.BorrowBoxLibrary.R
import kotlinx.coroutines.launch

import androidx.lifecycle.viewModelScope

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.account.LibraryInfoRepository
import app.account.CustomizationRepository
import app.loan.model2.ProductKey
import app.banner.MultiActionClickListener
import app.callback.HoldingsLoader
import app.callback.LoadMoreFromPerformer
import app.callback.MoreFromResult
import app.callback.PerformerLoader
import app.callback.ProductShortLoader
import app.context.AppContext
import app.covers.CoverType
import app.covers.CoverUrls
import app.di.GuiDataPage
import app.geofence.LibraryUtils
import app.geofence.SelleVexChecks
import app.layout.DisplayUtils
import app.settings.model2.SliderItemData
import app.settings.model2.SliderItemList
import app.startup2.ConnectivityChecker
import app.ui.header.SimpleTextHeaderItemData
import com.calvano.digital.library.mobile.android.entity.model.Performer
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD.SelleVex
import io.sentry.hints.i_2
import java.net.URL
import java.util.Locale
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PerformerViewModel(
    private val libraryInfoRepository: LibraryInfoRepository,
) : ViewModel() {
    val communiqueStore = PerformerLoader()

    /**
     * Set by loadQuery before its coroutine starts, and null until the first call.
     */
    var selectedId: Int? = null

    /**
     * The lazy delegates create each holder on first read, and each holder is separate even when
     * the same factory object builds another.
     */
    val statusLiveData: MutableLiveData<Any?> by lazy { LiveDataFactory.factory1() }
    /**
     * Receives the result that SelleVexLiveDataLambda computes on the IO dispatcher.
     */
    val itemsLiveData: MutableLiveData<Any?> by lazy { LiveDataFactory.factory0() }

    val detailLiveData: MutableLiveData<Any?> by lazy { LiveDataFactory.factory2() }

    /**
     * Passed to every LoadMoreFromPerformer that loadHoldingsByFormat creates, so all format
     * requests go through this one instance.
     */
    val holdingsLoader: HoldingsLoader = HoldingsLoader()
    /**
     * Used by loadDetailSections to resolve ID lists into products, and built from AppContext when
     * the view model is constructed.
     */
    val sectionLoader: ProductShortLoader = ProductShortLoader(AppContext.requireContext())

    /**
     * Selects the performer and loads its titles, from the network when forceRefresh is set.
     */
    fun loadQuery(performerId: Int, forceRefresh: Boolean) {
        // Stored before launching, so selectedId already reflects this request while the load is
        // still running.
        selectedId = performerId
        // The coroutine belongs to viewModelScope, so it is cancelled when the view model is
        // cleared. The lambda object is invoked with the launched scope.
        viewModelScope.launch { SelleVexLiveDataLambda(this@PerformerViewModel, performerId, forceRefresh)(this) }
    }

    /**
     * Builds a list holding exactly one SliderItemList for one format, made from at most the first
     * 15 products. Its "view all" action carries performerId, title and the format. The result is
     * a list so buildListState can addAll it directly.
     */
    fun mapLoanItems(
        products: List<ProductShort_OLD>,
        selleVex: ProductShort_OLD.SelleVex,
        performerId: Int,
        title: String
    ): ArrayList<SliderItemList> {
        val results = ArrayList<SliderItemList>()
        val sliderTitle = selleVex.genericSelleVexName()
        val products2 = products.take(15)
        val sliderItems = products2.map {
            // Audiobook items get 1.1 and every other format gets 1.6. The value depends only on
            // selleVex, so it is the same for all items in one row.
            val heightWidthRatio = if (selleVex == ProductShort_OLD.SelleVex.Audiobook) 1.1 else 1.6
            val heightWidthRatio2 = DisplayUtils.computeItemSize(3.5, AppContext.getContext())
            val productShort = it.productShort
            // Magazines show the cover of their latest available issue
            val coverForType = CoverUrls.coverForType(  if (productShort != null && productShort.selleVex == ProductShort_OLD.SelleVex.Magazine && productShort.latestAvailableIssueProductId != null) {
                productShort.latestAvailableIssueProductId
            } else {
                it.id
            } ?: it.id, CoverType.THUMBNAIL)
            val title = it.title
            val authorsAsString = it.authorsAsString
            // A missing author string becomes empty, so this field is never null.
            val url = authorsAsString ?: ""
            val titleText = it.availabilityUiString
            // When no cover URL is present, an empty Uri is passed instead of null.
            val imageUri = if (coverForType.isPresent) {
                Uri.parse((coverForType.get() as URL).toString())
            } else {
                Uri.parse("")
            }
            val clickListener = MultiActionClickListener(this, it, 1)
            val id = it.id
            val wishlistController = i_2.wishlistEntryController(id, emptyList())
            // Products with no availability data count as not sold out.
            val soldOut = it.availability?.isSoldOut ?: false
            val productId = it.id
            SliderItemData(
                title,
                url,
                titleText,
                imageUri,
                clickListener,
                wishlistController,
                heightWidthRatio,
                heightWidthRatio2,
                soldOut,
                productId,
                1024
            )
        }
        // results starts empty and receives exactly one row, holding the mapped items and the
        // "view all" click listener.
        return results.apply {
            add(
                SliderItemList(
                    sliderTitle,
                    selleVex,
                    sliderItems,
                    AppContext.getString2(R.string.view_all),
                    MoreFromLoanClickListener(
                        performerId,
                        title,
                        selleVex,
                        this@PerformerViewModel
                    ),
                    false
                )
            )
        }
    }

    companion object {
        suspend fun loadHoldingsByFormat(
            viewModel: PerformerViewModel,
            performer: Performer
        ): PerformerMoreFromViewData
        {
            // The repository must also be a CustomizationRepository whose customization info is a
            // ProductKey. Otherwise these casts throw ClassCastException.
            val repo: LibraryInfoRepository = viewModel.libraryInfoRepository

            val keyed = (repo as CustomizationRepository).getCustomizationInfo2() as ProductKey

            // This order decides the order in which formats are requested and stored.
            val sortedFormats = SelleVex.sortedForUI(false, false)
            val enabledFormats = ArrayList<SelleVex>()

            // Only formats enabled for the library are loaded
            for (format in sortedFormats)
            {
                // Formats that fail the customization check are dropped. If none pass, the result
                // has every ID list left null.
                val flag = SelleVexChecks.matchesCustomization(format, keyed)
                if (flag)
                    enabledFormats.add(format)
            }

            // LinkedHashMap keeps insertion order, so formats stay in UI order. The initial
            // capacity is the larger of 16 and the format count, so 3 formats gives 16.
            val result = LinkedHashMap<Any, Any>(max(16, enabledFormats.size))
            for (format in enabledFormats)
            {
                val id = performer.id
                val intId = id.toInt()
                // One request per enabled format, made one after another, each on the IO
                // dispatcher. No catch surrounds them, so any failure propagates out of this
                // function.
                val loadMore: LoadMoreFromPerformer = LoadMoreFromPerformer(
                    viewModel.holdingsLoader,
                    ConnectivityChecker.currentStatus(),
                    intId,
                    format,
                    0,
                    20
                )
                val moreFromResult = withContext(
                    Dispatchers.IO
                ) { loadMore() }
                result[format] = moreFromResult
            }

            // Every ID and product field starts null and is filled below only for formats that
            // returned IDs.
            val result2 = PerformerMoreFromViewData(
                /* parentPerformer = */ performer,
                /* audiobookIds = */ null,
                /* ebookIds = */ null,
                /* emagazineIds = */ null,
                /* moreFromAudiobooks = */ null,
                /* moreFromEbooks = */ null,
                /* moreFromEmagazines = */ null
            )
            // Only Audiobook, Book and Magazine results are copied out, and results stored for any
            // other format are not read. as? yields null when a format was not enabled, which
            // leaves that field null.
            val iter1 = result[SelleVex.Audiobook] as? MoreFromResult
            val ids1 = iter1?.productIds
            if (ids1 != null)
            {
                val takeFirst = LibraryUtils.takeFirst(16, ids1)
                result2.audiobookIds = takeFirst as List<String>
            }
            val iter2 = result[SelleVex.Book] as? MoreFromResult
            val ids2 = iter2?.productIds
            if (ids2 != null)
            {
                val takeFirst = LibraryUtils.takeFirst(16, ids2)
                result2.ebookIds = takeFirst as List<String>
            }
            val iter3 = result[SelleVex.Magazine] as? MoreFromResult
            val ids3 = iter3?.productIds
            if (ids3 != null)
            {
                val takeFirst = LibraryUtils.takeFirst(16, ids3)
                result2.emagazineIds = takeFirst as List<String>
            }
            return result2
        }

        /**
         * Resolves the three ID lists through sectionLoader, one format after another, passing
         * forceRefresh through. The copy it returns keeps the same parent and ID lists and adds
         * the product lists that buildListState reads.
         */
        suspend fun loadDetailSections(
            viewModel: PerformerViewModel,
            current: PerformerMoreFromViewData,
            forceRefresh: Boolean
        ): PerformerMoreFromViewData {

            val parent = current.parentPerformer

            // A null ID list is still queried, as an empty list.
            val audiobookIds = current.audiobookIds ?: emptyList()
            val result2 = viewModel.sectionLoader.queryProducts(audiobookIds, forceRefresh)
            val ebookIds = current.ebookIds ?: emptyList()
            val list2a = viewModel.sectionLoader.queryProducts(ebookIds, forceRefresh)
            val emagazineIds = current.emagazineIds ?: emptyList()
            val list3a = viewModel.sectionLoader.queryProducts(emagazineIds, forceRefresh)

            return PerformerMoreFromViewData(
                /* parentPerformer = */ parent,
                /* audiobookIds = */ current.audiobookIds,
                /* ebookIds = */ current.ebookIds,
                /* emagazineIds = */ current.emagazineIds,
                /* moreFromAudiobooks = */ result2,
                /* moreFromEbooks = */ list2a,
                /* moreFromEmagazines = */ list3a
            )
        }

        /**
         * Turns resolved product lists into a page: one row per non-empty format, in audiobook,
         * book, magazine order, then a header inserted at index 0. For example, ebooks and
         * magazines only gives [header, ebook row, magazine row] with size 3.
         */
        fun buildListState(
            viewModel: PerformerViewModel,
            data: PerformerMoreFromViewData
        ): GuiDataPage {
            val list = ArrayList<Any>()
            val audiobooks = data.moreFromAudiobooks
            val parent = data.parentPerformer
            val name = parent.name
            // The resource string is a format pattern filled with the performer name. It is
            // uppercased with the default locale and used both as the header and as the title
            // handed to each row.
            val title = java.lang.String.format(
                AppContext.getString2(R.string.more_from_performer),
                name
            )
            val titleUpper = title.uppercase(Locale.getDefault())
            // A null or empty list adds no row, so that format is left off the page.
            audiobooks.let {
                if (it != null && it.isNotEmpty()) {
                    val selleVex = SelleVex.Audiobook
                    list.addAll(
                        viewModel.mapLoanItems(
                            it,
                            selleVex,
                            parent.id,
                            titleUpper
                        )
                    )
                }
            }
            val moreFromEbooks = data.moreFromEbooks

            moreFromEbooks.let {
                if (it != null && it.isNotEmpty()) {
                    val selleVex = SelleVex.Book
                    val performerId = parent.id
                    list.addAll(
                        viewModel.mapLoanItems(
                            it,
                            selleVex,
                            performerId,
                            titleUpper
                        )
                    )
                }
            }
            val moreFromEmagazines = data.moreFromEmagazines

            moreFromEmagazines.let {
                if (it != null && it.isNotEmpty()) {
                    val selleVex = SelleVex.Magazine
                    list.addAll(
                        viewModel.mapLoanItems(
                            it,
                            selleVex,
                            parent.id,
                            titleUpper
                        )
                    )
                }
            }
            val isEmpty = list.isEmpty()
            // With no rows, or a blank title, no header is added and the page may stay empty.
            if (!isEmpty && !titleUpper.isBlank()) {
                list.add(
                    0,
                    SimpleTextHeaderItemData(titleUpper)
                )
            }
            // Read after the header insert, so the count includes the header.
            val size = list.size
            return GuiDataPage(
                list,
                size,
                1,
                0
            )
        }
    }
}
