/*
 * Appends one tab per secondary catalog tab to the catalog fragment's right tab layout. Each new
 * tab gets the filtertab_item custom view, with the tab's localized name as its text and the
 * CatalogTab itself as its tag, and tab colors are refreshed afterwards. A null list or a missing
 * binding or layout does nothing.
 */
package app.catalog

import android.widget.TextView
import com.calvano.digital.library.mobile.android.catalog2.catalog.CatalogFragment
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.TabbedListBinding

internal class SecondaryFilterTabsBinder(private val catalogFragment: CatalogFragment) : Function1<List<CatalogTab>?, Unit> {

  override fun invoke(secondaryFilters: List<CatalogTab>?) {
    if (secondaryFilters == null) return
    val binding = catalogFragment.binding as TabbedListBinding?
    val tabLayout = binding?.rightTabLayout ?: return
    // Tabs already in the layout stay, so with 3 existing tabs the first new one is found at index
    // 3.
    var index = tabLayout.tabCount
    for (tab in secondaryFilters) {
      tabLayout.addTab(tabLayout.newTab())
      // getTabAt(index) points at the tab just added, as index starts at the existing tab count.
      tabLayout.getTabAt(index)?.setCustomView(R.layout.filtertab_item)
      tabLayout.getTabAt(index)?.customView?.findViewById<TextView>(com.bravato.BorrowBoxLibrary.R.id.item_text)?.let {
        it.text = tab.localizedName()
        it.tag = tab
      }
      index++
    }
    tabLayout.refreshTabColors()
  }
}
