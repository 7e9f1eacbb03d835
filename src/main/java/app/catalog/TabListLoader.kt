package app.catalog

import app.access.EntityAccess
import app.banner.BannerLoader
import com.calvano.digital.library.mobile.android.catalog2.catalog.CatalogFragment
import com.calvano.digital.library.mobile.android.entity.model.BrowseItemNode

/**
 * Carga la lista de [CatalogTab] a partir de los nodos hijos de la sección ALL del catálogo,
 * según su marcador o su id de contenido, y la devuelve ordenada.
 */
internal class TabListLoader(private val fragment: CatalogFragment) {

    fun load(): List<CatalogTab> {
        val controller = fragment.controller as BannerLoader
        val selleVex = fragment.selleVex
        val children = controller.getRootChildNodes(selleVex).orEmpty().filterNotNull()
        val result = ArrayList<CatalogTab>()

        if (children.isNotEmpty()) {
            // The node at ALL's ordinal is taken as the ALL section, so the order of root nodes
            // must match AudienceFilter's declaration order.
            val main = children[AudienceFilter.ALL.ordinal]
            val orElse = main.childNodeIds
            if (orElse == null || orElse.isPresent) {
                val resolve = EntityAccess.getInstance().loadBrowseItems(main)
                val get = main.childNodeIds
                @Suppress("UNCHECKED_CAST")
                val subcategories = resolve.getPresent(get?.get() as List<*>?) as List<BrowseItemNode>

                // Children that match no rule add nothing. A marker check takes precedence over
                // the contentId checks.
                for (browse in subcategories) {
                    when {
                        browse.marker.isPresent && browse.marker.get() == BrowseItemNode.Marker.BY_CATEGORY ->
                            result.add(CatalogTab.CATEGORIES)
                        browse.marker.isPresent && browse.marker.get() == BrowseItemNode.Marker.BY_GENRE ->
                            result.add(CatalogTab.GENRES)
                        browse.contentId == 3 -> result.add(CatalogTab.ALLRELEASES)
                        browse.contentId == 431 -> result.add(CatalogTab.ALL_MAGAZINES)
                        browse.contentId == 432 -> result.add(CatalogTab.ALL_NEWS)
                    }
                }
            }
        }

        // Tabs come out in comparator order. Duplicates are kept.
        return result.sortedWith(CatalogTab.OrderComparator())
    }
}
