package app.banner

import android.os.AsyncTask
import app.access.EntityAccess
import app.catalog.AudienceFilter
import app.catalog.CatalogTab
import com.calvano.digital.library.mobile.android.entity.model.BrowseItemNode
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD.SelleVex
import kotlinx.coroutines.runBlocking

/**
 * Loads one catalogue page in the background: the root node named like the audience filter, then
 * its child node for the selected tab, whose campaigns and sliders make the page. The page, or the
 * reason it is missing, goes to the callback.
 */
class BannerRequest(
    private val ageType: AudienceFilter,
    private val tab: CatalogTab,
    private val selleVex: SelleVex?,
    private val offset: Int,
    private val callback: LoadCallback?,
    @JvmField val loader: BannerLoader
) : AsyncTask<Void?, Void?, Unit>() {

    @Deprecated("AsyncTask")
    override fun doInBackground(vararg params: Void?) {
        if (isCancelled) return
        val format = selleVex ?: return
        val root = loader.getRootChildNodes(format).orEmpty().filterNotNull()
            .firstOrNull { it.name == ageType.displayName }
        if (root == null) {
            callback?.onFailure("No browse node for ${ageType.displayName}")
            return
        }
        @Suppress("UNCHECKED_CAST")
        val children = EntityAccess.getInstance().loadBrowseItems(root)
            .getPresent(root.childNodeIds.orNull() as List<*>?) as List<BrowseItemNode>
        val node = children.firstOrNull { tabOf(it) == tab }
        if (node == null) {
            callback?.onFailure("No browse node for ${tab.localizedName()} (page $offset)")
            return
        }
        runBlocking {
            BannerLoader.buildBannerList(loader, node, format, node, callback, this@BannerRequest)
        }
    }

    /**
     * The tab a browse node stands for, by its marker or content id (as BrowseSectionLoadTask maps
     * them).
     */
    private fun tabOf(node: BrowseItemNode): CatalogTab? {
        val marker = node.marker.orNull()
        return when {
            marker == BrowseItemNode.Marker.BY_CATEGORY -> CatalogTab.CATEGORIES
            node.contentId == 3 -> CatalogTab.ALLRELEASES
            marker == BrowseItemNode.Marker.FEATURED_PAGE -> CatalogTab.FEATURED
            marker == BrowseItemNode.Marker.BY_GENRE -> CatalogTab.GENRES
            node.contentId == 431 -> CatalogTab.ALL_MAGAZINES
            node.contentId == 432 -> CatalogTab.ALL_NEWS
            else -> null
        }
    }
}
