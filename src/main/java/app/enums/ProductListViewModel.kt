/*
 * Builds the "more from" sliders for a product detail screen. loadSections starts one IO job per
 * enabled format and returns a fresh ProductMoreFromViewData once all jobs finish; every job
 * receives that same object. launchCollectionJobs does the same with a second set of loaders, but
 * starts one only for a non-empty ID list. buildSections reads the view data's moreFrom fields
 * and, through buildItems, flattens them into a page of headers, sliders and a divider, ordered by
 * the parent product's format. All jobs run in viewModelScope, so they end with the ViewModel
 * rather than with the suspending caller.
 */
package app.enums

import android.graphics.Rect
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.CustomizationRepository
import app.account.LibraryInfoRepository
import app.loan.model2.ProductKey
import app.banner.ProductDetailLoader
import app.callback.ContextHolder
import app.context.AppContext
import app.covers.CoverUrls
import app.covers.CoverType
import app.di.GuiDataPage
import app.divider.DividerItemData
import app.layout.DisplayUtils
import app.settings.model2.SliderItemData
import app.settings.model2.SliderItemList
import app.slider2.SliderMagazineIssueItemData
import app.slider2.SliderMagazineItemData
import app.task.LoanManager
import app.ui.header.SimpleTextHeaderItemData
import com.calvano.digital.library.mobile.android.entity.model.MoreFromPage
import com.calvano.digital.library.mobile.android.entity.model.ProductDetail
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.RetrofitMoreFromPage
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

class ProductListViewModel(
    val productRepository: LoanManager,
    val libraryInfoRepository: LibraryInfoRepository
) : ViewModel() {
    /**
     * Created on the first read of liveData; SYNCHRONIZED mode makes concurrent first reads share
     * one instance.
     */
    val liveDataDelegate = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        MutableLiveData<String>()
    }
    /**
     * Both stores are built when the ViewModel is constructed, so AppContext must already be able
     * to supply a context at that point.
     */
    val cacheStore = ProductDetailLoader(AppContext.requireContext())
    val downloadStore = ContextHolder(AppContext.requireContext())
    var selectedId: String? = null
    /**
     * Each of the four label holders is created on first access, in SYNCHRONIZED mode.
     */
    val magazineLabelDelegate = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MutableLiveData<Any>() }
    val moreLabelDelegate = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MutableLiveData<Any>() }
    val audiobookLabelDelegate = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MutableLiveData<Any>() }
    val bookLabelDelegate = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MutableLiveData<Any>() }

    val liveData: MutableLiveData<String>
        get() = liveDataDelegate.value

    /**
     * Walks three section kinds in an order set by the parent's format and appends only those
     * whose data in viewData is non-null; the page's second value is the number of items
     * collected.
     */
    fun buildSections(viewData: ProductMoreFromViewData): GuiDataPage {
        val students = ArrayList<Any>()
        // No format means no sections: the page wraps an empty list with a count of 0.
        val format = viewData.parentProduct.selleVex ?: return GuiDataPage(students, students.size, 1, 0)
        // Ordering example: a Book parent yields ebooks, then audiobooks, then magazine sections,
        // while a Magazine or MagazineIssue parent puts magazine sections first. Formats outside
        // these four throw NoWhenBranchMatchedException.
        when (format) {
            ProductShort_OLD.SelleVex.Audiobook -> listOf(ProductShort_OLD.SelleVex.Audiobook, ProductShort_OLD.SelleVex.Book, ProductShort_OLD.SelleVex.MagazineIssue)
            ProductShort_OLD.SelleVex.Book -> listOf(ProductShort_OLD.SelleVex.Book, ProductShort_OLD.SelleVex.Audiobook, ProductShort_OLD.SelleVex.MagazineIssue)
            ProductShort_OLD.SelleVex.Magazine, ProductShort_OLD.SelleVex.MagazineIssue -> listOf(ProductShort_OLD.SelleVex.MagazineIssue, ProductShort_OLD.SelleVex.Audiobook, ProductShort_OLD.SelleVex.Book)
            else -> throw NoWhenBranchMatchedException()
        }.forEach { sectionFormat ->
            val parentProduct = viewData.parentProduct
            // Sections are chosen by enum ordinal, not by constant. Ordinal 0 adds the audiobook
            // slider, 1 the ebook slider, and 2 or 3 the magazine sliders. Reordering SelleVex
            // changes which section each format produces.
            when (sectionFormat.ordinal) {
                0 -> viewData.moreFromAudiobooks?.let { moreFromAudiobooks ->
                    students.addAll(buildItems(
                        SliderItemData::class.java,
                        AppContext.getString2(2132083781),
                        parentProduct.productShort,
                        viewData.childId,
                        moreFromAudiobooks,
                        ProductShort_OLD.SelleVex.Audiobook,
                        false
                    ))
                }
                1 -> viewData.moreFromEbooks?.let { moreFromEbooks ->
                    students.addAll(buildItems(
                        SliderItemData::class.java,
                        AppContext.getString2(2132083782),
                        parentProduct.productShort,
                        viewData.childId,
                        moreFromEbooks,
                        ProductShort_OLD.SelleVex.Book,
                        false
                    ))
                }
                2, 3 -> {
                    // Back issues get an empty title, so buildItems adds no header above them, and
                    // they alone pass divider as true. The divider with a bottom value of 32
                    // follows them only when back issues exist.
                    viewData.moreMagazineBackIssues?.let { moreMagazineBackIssues ->
                        students.addAll(buildItems(
                            SliderMagazineIssueItemData::class.java,
                            "", // 传递空标题
                            parentProduct.productShort,
                            viewData.childId,
                            moreMagazineBackIssues,
                            ProductShort_OLD.SelleVex.MagazineIssue,
                            true
                        ))
                        students.add(DividerItemData(Rect(0, 0, 0, 32)))
                    }
                    // Genre magazines share this section with back issues but do not depend on
                    // them, so either can appear without the other.
                    viewData.moreMagazineGenres?.let { moreMagazineGenres ->
                        students.addAll(buildItems(
                            SliderMagazineItemData::class.java,
                            AppContext.getString2(2132083783),
                            parentProduct.productShort,
                            viewData.childId,
                            moreMagazineGenres,
                            ProductShort_OLD.SelleVex.Magazine,
                            false
                        ))
                    }
                }
            }
        }
        return GuiDataPage(students, students.size, 1, 0)
    }

    /**
     * Starts one IO job for each non-empty ID list (audiobooks, ebooks, magazines, magazine
     * genres), then waits for all of them. A null or empty list starts nothing, so when all four
     * are empty, joinAll returns at once.
     */
    suspend fun launchCollectionJobs(viewData: ProductMoreFromViewData): ProductMoreFromViewData {
        val studentList = ArrayList<Job>()
        viewData.audiobookIds?.let { ids ->
            if (!ids.isEmpty()) studentList.add(viewModelScope.launch(Dispatchers.IO) {
                RecommendationsLoader(this@ProductListViewModel, viewData).run()
            })
        }
        viewData.ebookIds?.let { ids ->
            if (!ids.isEmpty()) studentList.add(viewModelScope.launch(Dispatchers.IO) {
                SimilarTitlesLoader(this@ProductListViewModel, viewData).run()
            })
        }
        viewData.emagazinesIds?.let { ids ->
            if (!ids.isEmpty()) studentList.add(viewModelScope.launch(Dispatchers.IO) {
                RelatedTitlesLoader(this@ProductListViewModel, viewData).run()
            })
        }
        viewData.emagazinesGenreIds?.let { ids ->
            if (!ids.isEmpty()) studentList.add(viewModelScope.launch(Dispatchers.IO) {
                LatestIssueFilter(this@ProductListViewModel, viewData).run()
            })
        }
        // joinAll only waits. Because the jobs belong to viewModelScope, cancelling this caller
        // ends the wait but does not cancel the jobs.
        studentList.joinAll() // 等待所有任务完成
        return viewData
    }

    /**
     * Collects format-specific data for detail into a new ProductMoreFromViewData. It launches one
     * IO job per format the library offers and returns the object after every job ends.
     */
    suspend fun loadSections(detail: ProductDetail, childId: String?): ProductMoreFromViewData {
        val obj = ProductMoreFromViewData(detail, childId)
        // libraryInfoRepository must also be a CustomizationRepository, and its result must be a
        // ProductKey. Otherwise a cast throws ClassCastException before any job starts.
        val customization = (libraryInfoRepository as CustomizationRepository).getCustomizationInfo2() as ProductKey
        val jobs = ArrayList<Job>()

        // 音频书加载器
        if (customization.formats.contains(ProductShort_OLD.SelleVex.Audiobook)) {
            jobs.add(viewModelScope.launch(Dispatchers.IO) {
                MoreFromLoader(this@ProductListViewModel, detail, childId, obj)()
            })
        }

        // 电子书加载器
        if (customization.formats.contains(ProductShort_OLD.SelleVex.Book)) {
            jobs.add(viewModelScope.launch(Dispatchers.IO) {
                BookLoanLoader(this@ProductListViewModel, detail, childId, obj).run()
            })
        }

        // 杂志相关加载器
        if (customization.isMagazine()) {
            if (detail.selleVex == ProductShort_OLD.SelleVex.Magazine) {
                jobs.add(viewModelScope.launch(Dispatchers.IO) {
                    IssuesLoader(this@ProductListViewModel, detail, childId, obj).run()
                })
            }
            jobs.add(viewModelScope.launch(Dispatchers.IO) {
                MagazineLoader(this@ProductListViewModel, detail, childId, obj).run()
            })
        }

        jobs.joinAll() // 等待所有任务完成
        return obj
    }

    /**
     * Turns one MoreFromItem into an optional title header plus one SliderItemList holding up to
     * 15 cards, whose class is chosen by itemClass. The item's type sets both the section title
     * and the MoreFromType given to the list's click listener.
     */
    fun buildItems(
        itemClass: Class<*>,
        title: String,
        parentProduct: ProductShort_OLD,
        childId: String?,
        moreFromItem: MoreFromItem,
        selleVex: ProductShort_OLD.SelleVex,
        divider: Boolean
    ): ArrayList<Any> {
        val students = ArrayList<Any>()
        val header = SimpleTextHeaderItemData(title)
        val products = moreFromItem.products
        // Null products give an empty card list; otherwise only the first 15 are kept, so 40
        // products become 15 cards.
        val items = products?.let { prods ->
            prods.take(15).map { prod ->
                val ratio = when (selleVex) {
                    ProductShort_OLD.SelleVex.Audiobook -> 1.1
                    ProductShort_OLD.SelleVex.Book -> 1.6
                    ProductShort_OLD.SelleVex.Magazine -> 1.32
                    ProductShort_OLD.SelleVex.MagazineIssue -> 1.32
                    else -> throw NoWhenBranchMatchedException()
                }
                // Every card gets the same width, computed from the fixed 3.5 argument and the app
                // context.
                val itemWidth = DisplayUtils.computeItemSize(
                    3.5,
                    AppContext.getContext()
                )
                // 杂志优先使用最新一期的封面
                val wrLatestProductIfMagazine = prod.productShort?.let { shortProd ->
                    if (shortProd.selleVex == ProductShort_OLD.SelleVex.Magazine &&
                        shortProd.latestAvailableIssueProductId != null) {
                        shortProd.latestAvailableIssueProductId
                    } else {
                        prod.id
                    }
                } ?: prod.id

                val coverUrl = CoverUrls.coverForType(
                    wrLatestProductIfMagazine,
                    CoverType.THUMBNAIL
                )

                // isAssignableFrom is true when itemClass is the named class or a supertype of it.
                // The magazine check runs first, then the issue check, and anything else becomes a
                // SliderItemData.
                if (itemClass.isAssignableFrom(SliderMagazineItemData::class.java)) {
                    val pathAndQuery = prod.title
                    val itemImageUri = if (coverUrl.isPresent) {
                        val url = coverUrl.get() as URL
                        Uri.parse(url.toString())
                    } else {
                        Uri.parse("")
                    }
                    // Each card kind passes its own number to ProductClickListener: 0 here, 1 for
                    // issues and 2 for plain sliders.
                    val magazineItemClickCallback = ProductClickListener(this, prod, 0)
                    // The magazine long-click handler uses the latest issue ID when it is set,
                    // otherwise prod.id, while itemId stays prod.id.
                    val instance = io.sentry.hints.i_2.wishlistEntryController(
                        prod.latestAvailableIssueProductId ?: prod.id,
                        emptyList<Int>()
                    )
                    // lastUpdate holds the card's build time in epoch milliseconds.
                    val now = System.currentTimeMillis()
                    val magazineItem = SliderMagazineItemData().apply {
                        this.itemFirstLine = pathAndQuery
                        this.itemImageUri = itemImageUri
                        this.onImageClickListener = magazineItemClickCallback
                        this.onLongClickListener = instance
                        this.heightWidthRatio = ratio
                        this.sliderItemWidth = itemWidth
                        this.itemId = prod.id
                        this.lastUpdate = now
                    }
                    magazineItem
                } else if (itemClass.isAssignableFrom(SliderMagazineIssueItemData::class.java)) {
                    val itemTitle = prod.title
                    val imageUri = if (coverUrl.isPresent) {
                        val url = coverUrl.get() as URL
                        Uri.parse(url.toString())
                    } else {
                        Uri.parse("")
                    }
                    val clickCallback = ProductClickListener(this, prod, 1)
                    val longClickListener = io.sentry.hints.i_2.wishlistEntryController(prod.id, emptyList())
                    val id = prod.id
                    val now = System.currentTimeMillis()
                    val issueItem = SliderMagazineIssueItemData().apply {
                        this.itemFirstLine = itemTitle
                        this.itemImageUri = imageUri
                        this.onImageClickListener = clickCallback
                        this.onLongClickListener = longClickListener
                        this.heightWidthRatio = ratio
                        this.sliderItemWidth = itemWidth
                        this.itemId = id
                        this.lastUpdate = now
                    }
                    issueItem
                } else {
                    val itemTitle = prod.title
                    // Missing author or availability text becomes an empty string, and a missing
                    // availability counts as not sold out.
                    val authors = prod.authorsAsString ?: ""
                    val availability = prod.productShort.availabilityUiString ?: ""
                    val imageUri = if (coverUrl.isPresent) {
                        val url = coverUrl.get() as URL
                        Uri.parse(url.toString())
                    } else {
                        Uri.parse("")
                    }
                    val clickCallback = ProductClickListener(this, prod, 2)
                    val longClickListener = io.sentry.hints.i_2.wishlistEntryController(prod.id, emptyList())
                    val soldOut = prod.productShort.availability?.isSoldOut ?: false
                    SliderItemData(itemTitle, authors, availability, imageUri, clickCallback, longClickListener, ratio, itemWidth, soldOut, prod.id, 1024)
                }
            }
        } ?: ArrayList()

        val moreFromPageType = moreFromItem.type
        val string = AppContext.getString2(2132083808)
        // For GENRE, the parent's genre names are sorted, deduplicated and joined with ", ", so
        // Crime, Art, Crime gives "Art, Crime". Author-like types use the author string, SERIES
        // uses the series name and ISSUES uses a string from AppContext. Any null result becomes
        // "".
        val sectionTitle = when (moreFromPageType) {
            MoreFromPage.Type.GENRE -> {
                val genres = parentProduct.productShort.genres
                genres.sortedBy { it.main.localizedName }
                    .distinctBy { it.main.localizedName }
                    .joinToString { genre -> genre.main.localizedName }
            }
            MoreFromPage.Type.PERFORMER, MoreFromPage.Type.NARRATOR, MoreFromPage.Type.AUTHOR -> parentProduct.authorsAsString
            MoreFromPage.Type.SERIES -> parentProduct.seriesName
            MoreFromPage.Type.ISSUES -> AppContext.getString2(2132083784)
            else -> parentProduct.authorsAsString
        } ?: ""
        // Performer, narrator, author and any unlisted type all map to TypeAuthor, matching the
        // author-string fallback used for the title.
        val moreFromType = when (moreFromPageType) {
            MoreFromPage.Type.GENRE -> RetrofitMoreFromPage.MoreFromType.TypeGenre
            MoreFromPage.Type.PERFORMER, MoreFromPage.Type.NARRATOR, MoreFromPage.Type.AUTHOR -> RetrofitMoreFromPage.MoreFromType.TypeAuthor
            MoreFromPage.Type.SERIES -> RetrofitMoreFromPage.MoreFromType.TypeSeries
            MoreFromPage.Type.ISSUES -> RetrofitMoreFromPage.MoreFromType.TypeIssues
            else -> RetrofitMoreFromPage.MoreFromType.TypeAuthor
        }
        val clickListener = MoreFromClickListener(
            divider,
            this,
            parentProduct,
            childId,
            sectionTitle,
            selleVex,
            moreFromType
        )
        // The list is added even when items is empty. A null or empty products list therefore
        // still yields a slider entry.
        val sliderItemList = SliderItemList(sectionTitle, selleVex, items, string, clickListener, false)
        // A blank title, such as the one buildSections passes for back issues, drops the header,
        // so the result holds one element instead of two.
        if (!title.isBlank()) {
            students.add(header)
        }
        students.add(sliderItemList)
        return students
    }
}
