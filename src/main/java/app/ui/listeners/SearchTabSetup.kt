/*
 * Labels the search screen's tabs once the pager's pages exist, and is a no-argument function so
 * it can be passed as a callback. For each page index it reads that page's product format and
 * installs the filtertab_item custom view on the tab at the same index. It then sets that view's
 * item_text to a string resource chosen by format. Tab and page positions are assumed to line up
 * one to one. A missing binding, tab layout or tab is skipped through the null-safe calls.
 */
package app.ui.listeners

import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.calvano.digital.library.mobile.android.catalog2.search.SearchFragment
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.guinew.productlist.ProductListFragment
import com.bravato.BorrowBoxLibrary.R

class SearchTabSetup(private val pager: ViewPager, private val fragment: SearchFragment) : () -> Unit {
    override fun invoke() {
        val adapter = pager.adapter
        // An absent or empty adapter leaves the tabs untouched.
        if (adapter != null && adapter.count > 0) {
            for (i in 0 until adapter.count) {
                // The adapter must be a FragmentListAdapter and every page a ProductListFragment,
                // or the casts throw.
                val selleVex: ProductShort_OLD.SelleVex? = (adapter as FragmentListAdapter).getItem(i).let { (it as ProductListFragment).selleVex }
                // Pages without a format keep their default tab view.
                if (selleVex != null) {
                    fragment.binding?.tabLayout?.getTabAt(i)?.apply {
                        // The custom view must be set first, because each branch below looks up
                        // item_text inside it.
                        setCustomView(R.layout.filtertab_item)
                    }
                    when (selleVex) {
                        ProductShort_OLD.SelleVex.Audiobook -> {
                            fragment.binding?.tabLayout?.getTabAt(i)?.customView?.findViewById<TextView>(R.id.item_text)?.apply {
                                // Each format maps to its own string resource, given as a numeric
                                // id.
                                setText(2132083204)
                            }
                        }
                        ProductShort_OLD.SelleVex.Book -> {
                            fragment.binding?.tabLayout?.getTabAt(i)?.customView?.findViewById<TextView>(R.id.item_text)?.apply {
                                setText(2132083205)
                            }
                        }
                        ProductShort_OLD.SelleVex.Magazine -> {
                            fragment.binding?.tabLayout?.getTabAt(i)?.customView?.findViewById<TextView>(R.id.item_text)?.apply {
                                setText(2132083206)
                            }
                        }
                        ProductShort_OLD.SelleVex.MagazineIssue -> {
                            // A MagazineIssue page throws, so labelling stops for this tab and
                            // every later one.
                            throw IllegalArgumentException("MagazineIssues is NOT valid here")
                        }
                    }
                }
            }
        }
    }
}
