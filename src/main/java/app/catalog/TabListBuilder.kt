package app.catalog

import app.banner.BannerLoader
import com.calvano.digital.library.mobile.android.catalog2.catalog.CatalogFragment

/**
 * Construye la lista ordenada de [AudienceFilter] a partir de los nodos raíz del catálogo.
 */
internal class TabListBuilder(private val fragment: CatalogFragment) {

    fun build(): List<AudienceFilter> {
        val controller = fragment.controller as BannerLoader
        val selleVex = fragment.selleVex
        val featuredCampaigns = controller.getRootChildNodes(selleVex).orEmpty().filterNotNull()
        // Root nodes whose name matches no AudienceFilter displayName are dropped. The first
        // matching entry wins.
        val enabledTabs = featuredCampaigns.mapNotNull { node ->
            AudienceFilter.entries.firstOrNull {
                it.displayName.contentEquals(node.name)
            }
        }
        // The result follows the comparator's order, not the node order.
        return enabledTabs.sortedWith(AudienceFilter.OrderComparator())
    }
}
