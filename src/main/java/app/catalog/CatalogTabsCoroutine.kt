/*
 * Rebuilds the catalog's two tab strips. It clears both layouts, computes the featured and
 * audience tabs on Dispatchers.Default, publishes them to the view model, and then loads products
 * for the currently selected tab positions.
 */
package app.catalog

import com.calvano.digital.library.mobile.android.catalog2.catalog.CatalogFragment
import com.bravato.BorrowBoxLibrary.databinding.TabbedListBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CatalogFragment.loadCatalogTabs() {
    val binding = binding as TabbedListBinding?
    if (binding == null || binding.leftTabLayout == null || binding.rightTabLayout == null) {
        flipper?.displayedChild = 2

        return
    }

    binding.leftTabLayout?.removeAllTabs()
    (this.binding as TabbedListBinding?)?.rightTabLayout?.removeAllTabs()

    val featuredTabs = withContext(Dispatchers.Default) {
        TabListLoader(this@loadCatalogTabs).load().toMutableList()
    }
    // FEATURED is always put first. ALL is added at the front only when the builder left it out,
    // so it never appears twice.
    featuredTabs.add(0, CatalogTab.FEATURED)
    catalogViewModel.featuredTabs.value = featuredTabs

    val tabs = withContext(Dispatchers.Default) {
        TabListBuilder(this@loadCatalogTabs).build().toMutableList()
    }
    if (tabs.contains(AudienceFilter.ALL).not()) {
        tabs.add(0, AudienceFilter.ALL)
    }
    catalogViewModel.tabs.value = tabs

    val leftSelectedTab = (this.binding as TabbedListBinding?)?.leftTabLayout?.selectedTabPosition
    val rightSelectedTab = (this.binding as TabbedListBinding?)?.rightTabLayout?.selectedTabPosition

    loadProducts(leftSelectedTab, rightSelectedTab)
}
