/*
 * Fills the my-lists pager with one wishlist page per loan format that the current customization
 * allows, then links a tab layout to it and restyles each tab. The customization is the first
 * value of an app-level data stream, so setup suspends until that value arrives. Pages are added
 * before the adapter is attached and the tabs are linked, because the custom tab views are applied
 * by index to the tabs built from the adapter.
 */
package app.wishlist2

import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.calvano.digital.library.mobile.android.catalog2.wishlist.MyListsFragment
import com.calvano.digital.library.mobile.android.catalog2.wishlist.WishListFragment
import com.calvano.digital.library.mobile.android.catalog2.wishlist.WishlistAudiobookFragment
import com.calvano.digital.library.mobile.android.catalog2.wishlist.WishlistEbookFragment
import com.calvano.digital.library.mobile.android.catalog2.wishlist.WishlistMagazineFragment
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.gui.common.WhiteLabelTabLayout
import com.bravato.BorrowBoxLibrary.R
import app.geofence.SelleVexChecks
import app.context.AppComponent
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.flow.first
import app.product3.TabPagerAdapter
import app.product3.TitledItem

class WishlistTabsSetup(
    private val fragment: MyListsFragment,
    private val pager: ViewPager,
    private val adapter: TabPagerAdapter,
    private val view: View
) {

    suspend fun setup() {
        // first() suspends until the stream emits, and only that single value is used; later
        // emissions do not change the tabs built here.
        val customization = EntryPointAccessors.fromApplication(fragment.requireContext(), AppComponent::class.java).requestQueue.observeData().first()
        // The order of this list sets the order of pages and tabs.
        val loanFormats = ProductShort_OLD.SelleVex.sortedForUI(false, false)
        for (selleVex in loanFormats) {
            if (SelleVexChecks.matchesCustomization(selleVex, customization)) {
                val page : WishListFragment? = when(selleVex) {
                    ProductShort_OLD.SelleVex.Book -> WishlistEbookFragment()
                    ProductShort_OLD.SelleVex.Audiobook -> WishlistAudiobookFragment()
                    ProductShort_OLD.SelleVex.Magazine -> WishlistMagazineFragment()
                    // Unknown loan format, don't create a tab for this one
                    else -> { null }
                }
                if (page != null) {
                    val lastIndex = adapter.pages.size - 1
                    adapter.pages.add(page)
                    adapter.notifyDataSetChanged()
                }
            }
        }
        pager.adapter = adapter
        val typeTabs = view.findViewById<WhiteLabelTabLayout>(R.id.contentTypeTabLayout)
        // Linking builds the tabs from the adapter's pages, which is why the adapter is assigned
        // just above.
        typeTabs.setupWithViewPager(pager)

        pager.adapter?.apply {
            if (this.count > 0) {
                for (i in 0 until this.count) {
                    // Every page must be a TitledItem, or this cast throws.
                    val tabItem = (this as TabPagerAdapter).getItem(i) as TitledItem
                    val tab = typeTabs.getTabAt(i)
                    // With the tab's view replaced by the filter-tab layout, the title has to be
                    // written into item_text by hand.
                    tab?.setCustomView(R.layout.filtertab_item)
                    val customView = tab?.customView
                    customView
                        ?.findViewById<TextView>(R.id.item_text)
                        ?.let { label ->
                            label.text = tabItem.title
                        }
                }
            }
            // This runs even when there are no pages, and it follows the custom views being set.
            typeTabs.refreshTabColors()
        }

        // From here on, tab selection changes go to a listener that holds the owning fragment.
        typeTabs.addOnTabSelectedListener(MyListsTabListener(fragment))
    }
}
