/*
 * Builds the item list for a catalog browse page from banner groups and child categories. A
 * `BannerRequest` drives `buildBannerList`. It reads a browse node's children and keeps the
 * campaign ones. For each of those it calls `loadBanners`, which awaits the banner group through
 * `loadBanner`, fetches product and loan tuples for the referenced IDs, drops sold-out products
 * and pairs each banner item with its remaining products. Campaign-style items become one
 * `BannerItem` per campaign node, then each populated child of the parent node adds a slider row,
 * and the finished page goes to the callback.
 */
package app.banner

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.AsyncTask
import android.support.wearable.view.j_2
import app.access.EntityAccess
import app.access.EntitySource
import app.banner2.BannerItem
import app.banner2.CampaignData
import app.banner3.BannerItemModel
import app.banner3.BannerStyle
import app.catalog.AudienceFilter
import app.catalog.CatalogLoadCallback
import app.catalog.CatalogTab
import app.context.AppContext
import app.di.GuiDataPage
import app.dispatch2.LoanDataSource
import app.dispatch2.fetchLoansForStatuses
import app.home2.ListItemData
import app.log.AppLog
import app.loans3.ProductLoanTuple
import app.productlist.BrowseProductConfiguration
import app.productlist.ProductListMode
import app.settings.model2.SliderLoanHistoryList
import app.startup2.ConnectivityChecker
import app.task3.BannerGroupTask
import catalog.ScopeProductsLoader
import com.calvano.digital.library.mobile.android.catalog2.details.ProductListActivity
import com.calvano.digital.library.mobile.android.entity.access.store.persistence.sqlite.caching.ContentType2
import com.calvano.digital.library.mobile.android.entity.model.Availability
import com.calvano.digital.library.mobile.android.entity.model.BrowseItemNode
import com.calvano.digital.library.mobile.android.entity.model.BrowseItemRootNode
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD.SelleVex
import com.calvano.digital.library.mobile.android.entity.model.util.AvailabilityFilter
import com.bravato.BorrowBoxLibrary.R
import java.util.AbstractList
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.yield

class BannerLoader(private val context: Context, private val settings: LoanDataSource) :
    BrowseSource {


    var pageView = j_2()

    val entityStore: EntityAccess = EntityAccess.getInstance()


    /**
     * Child nodes of the most recent `buildBannerList` call; replaced there and reset by `clear`.
     */
    var nodes: List<BrowseItemNode> = ArrayList()
    val bannerCache = ProductDetailLoader()

    private val availabilityFilter = AvailabilityFilter.ALL



    /**
     * Takes the first root entity stored for the format, loads its browse items and returns those
     * present among the root's child node IDs. Without a root it returns an empty list.
     */
    fun getRootChildNodes(format: SelleVex): AbstractList<BrowseItemNode?>? {
        val root: BrowseItemRootNode? = entityStore.getEntity(BrowseItemRootNode::class.java, format).first() as BrowseItemRootNode?
        return if (root != null) {
            val nodes = entityStore.loadBrowseItems(root)
            @Suppress("UNCHECKED_CAST")
            nodes.getPresent(root.childNodeIds) as AbstractList<BrowseItemNode?>
        } else {
            ArrayList()
        }
    }

    /**
     * Yielding first lets a cancelled coroutine stop before the task is enqueued. The coroutine
     * then stays suspended until the `BannerGroupTask` callback resumes the continuation.
     */
    suspend fun loadBanner(bannerListId: String): Collection<BannerItemModel> {
        yield()

        return suspendCoroutine { cont ->
            // Kind 0 resumes with the banner group's item list, or an empty list.
            @Suppress("UNCHECKED_CAST")
            AppContext.getRepository()
                .enqueue(BannerGroupTask(bannerListId, KrakenTaskCallback(0, cont as Continuation<Any?>)))
        }
    }

    /**
     * Loads products from the banner in two steps.
     * @return        A list of pairs: The first element in each pair is [BannerItemModel],
     *                representing only the banner without products.
     *                The second element in the pair is a list of [ProductLoanTuple]s that can be
     *                referenced in the banner. This list also considers the user's loans.
     *                Sold-out items are not returned.
     */
    suspend fun loadBanners(bannerListId: String): List<Pair<BannerItemModel, List<ProductLoanTuple>>> {
        // Gives cancellation a chance to take effect before any logging or loading starts.
        yield()
        AppLog.logVerboseWithTag(LogTags.tag, "Loading banner with ID: $bannerListId")
        // The returned collection is copied into a mutable list, so the caller's result never
        // depends on the callback's collection.
        val banner: MutableList<BannerItemModel> = loadBanner(bannerListId).toMutableList()

        // Collect product IDs:
        val productIds = runCatching {
            // The cast fails only when an item's products value is not a `List`. In that case
            // `runCatching` turns the whole ID collection into an empty list, and no banners are
            // returned at all.
            val productList = ArrayList<String>()
            for (b in banner) {
                productList.addAll(b.products as List<String>? ?: emptyList())
            }
            productList
        }.getOrNull() ?: emptyList()
        // Banner items are dropped entirely when no item references a product. For example, three
        // items that all have null products give an empty result rather than three items with
        // empty lists.
        if (productIds.isEmpty()) return emptyList()

        // Load product data and loan data into map:
        val productLoanTuples = settings.fetchLoansForStatuses(productIds).toMutableList()

        // Remove sold-out products:
        val toMatchIterator = productLoanTuples.iterator()
        // Removing through the iterator avoids a concurrent modification error. Because the
        // mapping below looks IDs up in this list, a removed product disappears from every banner
        // item that references it. An item whose products are all sold out maps to an empty list,
        // and IDs without a tuple are skipped by `mapNotNull`.
        while (toMatchIterator.hasNext()) {
            val tuple = toMatchIterator.next()
            val availabilityType = tuple.availability.availabilityType
            val product = tuple.product
            // A product counts as sold out either through its availability type or through its
            // unavailability text key.
            val isSoldOut = (
                availabilityType == Availability.AvailabilityType.SOLD_OUT ||
                product.unavailability == Availability.AvailabilityType.SOLD_OUT.customTextKey
                )
            if (isSoldOut) {
                AppLog.logVerboseWithTag(LogTags.tag, "Banner – remove ${product.title} – It is sold out")
                toMatchIterator.remove()
            }
        }

        // Assign products to each item in the banner:
        return banner.map { b ->
            b to (b.products?.mapNotNull { id ->
                // Find product tuple that matches the current product ID id.
                productLoanTuples.firstOrNull { candidate -> candidate.product.id == id }
            } ?: emptyList())
        }
    }

    /**
     * Starts a `BannerRequest` on the `AsyncTask` executor with no parameters and returns the
     * running task. The request reports to `l` through this loader.
     */
    fun executeBannerTask(
        productPageAgeType: AudienceFilter,
        productPageType: CatalogTab,
        selleVex: SelleVex?,
        currentOffset: Int,
        l: LoadCallback?
    ): AsyncTask<*, *, *> {
        return BannerRequest(
            productPageAgeType, productPageType, selleVex, currentOffset, l, this
        ).execute(null as Void?)
    }




    /**
     * Assigns a fresh empty list, so any list previously read from `nodes` is left untouched.
     */
    override fun clear() {
        nodes = ArrayList()
    }

    /**
     * Opens a product list in browse mode for the given entity, passing the configuration under
     * `ARG_CONFIGURATION`.
     */
    fun openProductList(entityId: Int, title: String?) {
        val productListConfiguration = BrowseProductConfiguration(
            ProductListMode.Browse, entityId, null, title
        )

        val productListIntent = Intent(context, ProductListActivity::class.java)
        productListIntent.putExtra("ARG_CONFIGURATION", productListConfiguration)
        // Starting an activity from the application context rather than an activity requires
        // `FLAG_ACTIVITY_NEW_TASK` on Android.
        if (context == AppContext.requireContext()) productListIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(productListIntent)
    }

    companion object {
        /**
         * Fills a single page with one `BannerItem` per campaign child of `browseItemNode`,
         * followed by one slider row per populated child of `parentEntityNode`. The result is
         * always delivered through `l`, which must be a `CatalogLoadCallback`, together with
         * `loadCallback`.
         */
        suspend fun buildBannerList(
            loader: BannerLoader,
            parentEntityNode: BrowseItemNode?,
            selleVex: SelleVex,
            browseItemNode: BrowseItemNode,
            l: LoadCallback?,
            loadCallback: BannerRequest
        ) {
            val list_ = GuiDataPage(ArrayList<Any>(), 0, 1, 0)
            val list = list_.guiData as ArrayList<Any>

            // Without child node IDs there is nothing to load: report the empty page directly.
            val childNodeIds = browseItemNode.childNodeIds
            // An empty optional ends the build early. A null `childNodeIds` is not treated as
            // empty here and falls through to loading.
            if (childNodeIds != null && !childNodeIds.isPresent) {
                (l as CatalogLoadCallback).onResult(list_, loadCallback)
                return
            }


            @Suppress("UNCHECKED_CAST")
            val ids: List<Int?>? = browseItemNode.childNodeIds?.orNull() as List<Int?>?
            @Suppress("UNCHECKED_CAST")
            loader.nodes = loader.entityStore.loadBrowseItems(browseItemNode).getPresent(ids) as List<BrowseItemNode>

            // Get all children of this category, cycle through
            val childNodes = ArrayList<BrowseItemNode>()
            // Only campaign children are kept; every other content type is skipped before any
            // banner is loaded.
            for (childNode in loader.nodes) {
                val childContentType = ContentType2.fromType(childNode.type)
                if (childContentType == ContentType2.CAMPAIGN) {
                    childNodes.add(childNode)
                }
                // Else: Ignore child node
            }

            for (childNode in childNodes) {
                val childContentType = ContentType2.fromType(childNode.type)
                if (childContentType == null) {
                    AppLog.reportWarningWithTag(
                        LogTags.tag,
                        "An unknown type of banner was discovered for " + childNode.id + " (" + childNode.type + ")"
                    )
                    continue
                }

                when (childContentType) {
                    ContentType2.CAMPAIGN -> {
                        // The campaign node's numeric id doubles as the banner list ID passed to
                        // `loadBanners`.
                        val bannerId: String = childNode.id.toString()
                        val campaigns: MutableList<CampaignData> = ArrayList()

                        // Load original banner with product IDs
                        for ((bannerItem, products) in loader.loadBanners(bannerId)) {
                            // Unknown styles are only logged and non-campaign styles are ignored,
                            // so neither adds a campaign.
                            when(bannerItem.style) {
                                BannerStyle.UNKNOWN ->
                                    AppLog.reportWarningWithTag(
                                        LogTags.tag, "Banner $bannerId contains a ${bannerItem.style}."
                                    )
                                BannerStyle.CAMPAIGN -> {
                                    // A campaign shows only the first product left after sold-out
                                    // filtering. An item with no such product is skipped by
                                    // `continue`, which moves on to the next banner item.
                                    val product = products.firstOrNull() ?: continue
                                    // Background color:
                                    val colorStr = bannerItem.color
                                    // `Color.parseColor` throws `IllegalArgumentException` for a
                                    // string it cannot parse, and that exception propagates out of
                                    // `buildBannerList`.
                                    val colorInt =
                                        if (colorStr != null)
                                            // Preset background color:
                                            Color.parseColor(colorStr)
                                        else
                                            // No preset background color, use the fallback:
                                            ConnectivityChecker.resolveColor(
                                                AppContext.getContext(),
                                                R.attr.app_catalog_banner_bg_fallback
                                            )
                                    // Button color:
                                    val buttonColor = ConnectivityChecker.resolveColor(
                                        AppContext.getContext(), R.attr.app_catalog_banner_button
                                    )
                                    // The button color always comes from the theme attribute,
                                    // while the background color comes from the banner item.
                                    CampaignData(product, bannerItem.tagline, buttonColor, colorInt)
                                        .also { campaigns.add(it) }
                                }
                                else ->
                                    Unit
                            }
                        }

                        // Empty campaign lists add nothing, and at most 150 campaigns are kept.
                        // For example, 200 campaigns keep the first 150 in banner order.
                        if (campaigns.isNotEmpty()) {
                            campaigns.take(150).toMutableList().also {
                                list.add(BannerItem().apply {
                                    bannerItems = it
                                    id = null
                                    lastUpdate = System.currentTimeMillis()
                                    stopSliderListener = null
                                })
                            }
                        }
                    }
                    else -> Unit
                }
            }

            // The parent's child categories are appended after all banners.
            run {
                if (parentEntityNode != null) {
                    val childNodeIds = parentEntityNode.childNodeIds
                    if (childNodeIds != null) {

                        if (childNodeIds.isPresent) {
                            @Suppress("UNCHECKED_CAST")
                            val ids: List<Int?> = childNodeIds.get() as List<Int?>
                            @Suppress("UNCHECKED_CAST")
                            val browseNodes = loader.entityStore.cacheManager
                                .getEntities(BrowseItemNode::class.java, ids as Collection<String>, EntitySource.ANY).getPresent(ids) as List<BrowseItemNode>
                            // Walking `ids` in order keeps the rows in the parent's child order.
                            // The inner `break` stops at the first node with a matching id, null
                            // ids never match, and nodes with a `productCount` of zero add no row.
                            for (id in ids) {
                                for (childNode in browseNodes) {
                                    if (id != null && childNode.id == id) {
                                        if (childNode.productCount > 0) {
                                            val title = childNode.localizedName
                                            // Each slider shows the child's localized name and
                                            // product count, and loads products through the
                                            // child's scope ID.
                                            val slider = SliderLoanHistoryList(
                                                title,
                                                selleVex,
                                                ScopeProductsLoader(
                                                    loader,
                                                    childNode.scopeId.get() as Int
                                                ), childNode.productCount.toString(),
                                                MultiActionClickListener(
                                                    loader, childNode, 0
                                                )
                                            )
                                            // Each slider is wrapped in its own list row with an
                                            // empty title.
                                            list.add(ListItemData("", arrayListOf(slider)))
                                        }
                                        break
                                    }
                                }
                            }
                        }
                    }
                }
            }

            (l as CatalogLoadCallback).onResult(list_, loadCallback)
        }
    }
}
