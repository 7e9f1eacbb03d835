package app.catalog

import app.banner.BannerLoader
import com.calvano.digital.library.mobile.android.catalog2.catalog.CatalogFragment

/**
 * Construye la lista ordenada de [CatalogSection] a partir de los nodos raíz del catálogo.
 */
internal class TabListBuilder(private val fragment: CatalogFragment) {

    fun build(): List<CatalogSection> {
        val controller = fragment.controller as BannerLoader
        val selleVex = fragment.selleVex
        val featuredCampaigns = controller.getRootChildNodes(selleVex)
        // Root nodes whose name matches no CatalogSection displayName are dropped. The first
        // matching entry wins.
        val enabledTabs = featuredCampaigns.mapNotNull { node ->
            CatalogSection.entries.firstOrNull {
                it.displayName.contentEquals(node.name)
            }
        }
        // The result follows the comparator's order, not the node order.
        return enabledTabs.sortedWith(CatalogSection.OrderComparator())
    }
}
